/*
 * Shows the bookable time slots of a service. The selected slot is marked in red, and a slot whose
 * ServiceCount has reached Stock is marked full. Callers read or change the slots through getList,
 * ask isCanYuYue whether any slot has room, and ask isSelectYuYue whether one is chosen.
 * setDataDown swaps in a new list and redraws. getView sizes each newly created row from the
 * screen width and restyles it on every bind from isSelect and the count fields.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseServicetimeListBean;
import com.telmevo.tool.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceDateListAdapter extends BaseAdapter {

	private Activity activity;
	private List<ResponseServicetimeListBean.ST> serviceTimeList = new ArrayList<ResponseServicetimeListBean.ST>();

	public ServiceDateListAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setDataDown(List<ResponseServicetimeListBean.ST> serviceTimeList) {
		this.serviceTimeList = serviceTimeList;
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, so isSelect changes made through it show after
	 * notifyDataSetChanged triggers getView.
	 */
	public List<ResponseServicetimeListBean.ST> getList() {
		return serviceTimeList;
	}

	/**
	 * True if any slot still has ServiceCount below Stock; false for an empty list. Both
	 * fields are parsed as ints, so a non-numeric value throws NumberFormatException.
	 */
	public boolean isCanYuYue() {
		boolean isCanYuYue = false;
		for (int i = 0; i < serviceTimeList.size(); i++) {
			if(Integer.parseInt(getItem(i).ServiceCount)<Integer.parseInt(getItem(i).Stock)){
				isCanYuYue = true;
				break;
			}else{
				isCanYuYue = false;
			}
		}
		return isCanYuYue;
	}

	/**
	 * True when some slot has isSelect set and false otherwise, except that an empty list keeps
	 * the initial true and returns true.
	 */
	public boolean isSelectYuYue() {
		boolean hasSelect = true;
		for (int i = 0; i < serviceTimeList.size(); i++) {
			if (getItem(i).isSelect) {
				hasSelect = true;
				break;
			} else {
				hasSelect = false;
			}
		}
		return hasSelect;
	}

	@Override
	public int getCount() {
		return serviceTimeList.size();
	}

	@Override
	public ResponseServicetimeListBean.ST getItem(int position) {
		return serviceTimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * NewApi covers View.setBackground, which was added in API level 16.
	 */
	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold = null;
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_service_date_list_, null);
			viewhold.re_All = (RelativeLayout) convertView
					.findViewById(R.id.re_All);
			viewhold.tv_Date = (TextView) convertView.findViewById(R.id.tv_Date);
			viewhold.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			
			// Sized only when the view is first inflated; recycled rows keep the height they were
			// given.
			ViewGroup.LayoutParams layoutParams = viewhold.re_All
					.getLayoutParams();
			// Half of the screen width minus 20dp. E.g. a 1080 px screen where dip2px gives 60
			// yields (1080 - 60) * 1 / 2 = 510 px, and integer division drops any half pixel.
			layoutParams.height = (ScreenUtils.getScreenWidth(activity)
					- ScreenUtils.dip2px(activity, 20.0F)) * 1 / 2;
			viewhold.re_All
					.setLayoutParams(layoutParams);

			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		ResponseServicetimeListBean.ST bean = serviceTimeList.get(position);
		viewhold.tv_Date.setText(bean.Time);
		if(bean.isSelect){
			viewhold.re_All.setBackground(activity.getResources().getDrawable(R.drawable.red_white_bg));
			viewhold.tv_Date.setTextColor(activity.getResources().getColor(R.color.red));
			viewhold.tv_number.setTextColor(activity.getResources().getColor(R.color.red));
		}else{
			viewhold.re_All.setBackground(activity.getResources().getDrawable(R.drawable.gray2_white_bg));
			viewhold.tv_Date.setTextColor(activity.getResources().getColor(R.color.black));
			viewhold.tv_number.setTextColor(activity.getResources().getColor(R.color.black));
		}
		// Runs after the selection styling so a full slot always ends with the gray background,
		// selected or not; a recycled row's label is set back to 可预约 for a slot with room.
		if(Integer.parseInt(bean.ServiceCount)>=Integer.parseInt(bean.Stock)){
			viewhold.tv_number.setText("约满");
			viewhold.re_All.setBackground(activity.getResources().getDrawable(R.drawable.gray2_gray_bg));
		}else{
			viewhold.tv_number.setText("可预约");
		}
		return convertView;
	}

	public final class Viewhold {
		public RelativeLayout re_All;
		public TextView tv_Date;
		public TextView tv_number;

	}

}
