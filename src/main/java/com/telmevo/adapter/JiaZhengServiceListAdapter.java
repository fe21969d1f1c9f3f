/*
 * Backs a list in which each row shows a service type name above a grid of that type's services.
 * The outer list lives here. For every row it binds, getView builds a fresh
 * JiaZhengServiceListGrideAdapter, attaches it to the row's grid and gives it that row's Service
 * list. Screen width is read once, at construction.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseGetJiaZhengServiceListBean;
import com.telmevo.tool.Constant;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 家政服务Adapter
 */
public class JiaZhengServiceListAdapter extends BaseAdapter {
	public DisplayImageOptions options;
	public Activity activity;

	/**
	 * Null until the first setDataDown or setDataUp. The adapter keeps its own ArrayList and
	 * copies the caller's items into it, so later changes to the caller's list are not seen.
	 */
	List<ResponseGetJiaZhengServiceListBean> jiaZhengServiceBeans;
	
	/**
	 * Screen width in pixels. It is compared with Constant.width only when a row view is first
	 * inflated.
	 */
	int pWidth;

	public JiaZhengServiceListAdapter(Activity activity,
			DisplayImageOptions options) {
		this.activity = activity;
		this.options = options;
		pWidth = ScreenUtils.getScreenWidth(activity);
	}

	/**
	 * Replaces all rows by clearing the held list, then appending every given item and redrawing.
	 */
	public void setDataDown(List<ResponseGetJiaZhengServiceListBean> jiaZhengServiceBeans) {
		if (this.jiaZhengServiceBeans == null) {
			this.jiaZhengServiceBeans = new ArrayList<ResponseGetJiaZhengServiceListBean>();
		}
		this.jiaZhengServiceBeans.clear();
		this.jiaZhengServiceBeans.addAll(jiaZhengServiceBeans);
		notifyDataSetChanged();
	}

	/**
	 * Appends the given items after the current rows and redraws.
	 */
	public void setDataUp(List<ResponseGetJiaZhengServiceListBean> jiaZhengServiceBeans) {
		if (this.jiaZhengServiceBeans == null) {
			this.jiaZhengServiceBeans = new ArrayList<ResponseGetJiaZhengServiceListBean>();
		}
		this.jiaZhengServiceBeans.addAll(jiaZhengServiceBeans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jiaZhengServiceBeans == null ? 0 : jiaZhengServiceBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// size() >= position + 1 is the same as position < size(). A position past the end gives
		// null instead of throwing.
		return jiaZhengServiceBeans != null
				&& jiaZhengServiceBeans.size() >= position + 1 ? jiaZhengServiceBeans
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold = null;
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity.getBaseContext())
					.inflate(R.layout.item_jiazheng_service_list_, null);
			
			viewhold.tv_TypeName = (TextView) convertView
					.findViewById(R.id.tv_TypeName);
			
			viewhold.gv_JiaZhang_Service_List = (NoScrollGridView) convertView
					.findViewById(R.id.gv_JiaZhang_Service_List);
			
			// Runs only for a freshly inflated row, so the column choice stays with the recycled
			// view. On wider screens the grid keeps the column count from its layout.
			if (pWidth <= Constant.width) {
				viewhold.gv_JiaZhang_Service_List.setNumColumns(2);
			}
			
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		viewhold.tv_TypeName.setText(jiaZhengServiceBeans
				.get(position).TypeName);

		// A new grid adapter on every bind keeps a recycled row from showing the previous row's
		// services. The adapter is attached first, and its setDataDown then fills and refreshes
		// the grid.
		JiaZhengServiceListGrideAdapter _mAdapter = new JiaZhengServiceListGrideAdapter(
				activity, options);
		viewhold.gv_JiaZhang_Service_List.setAdapter(_mAdapter);
		_mAdapter.setDataDown(jiaZhengServiceBeans
				.get(position).Service);

		return convertView;
	}

	class Viewhold {
		// 服务类型名称
		public TextView tv_TypeName;

		// 家政服务列表
		public NoScrollGridView gv_JiaZhang_Service_List;
	}
}
