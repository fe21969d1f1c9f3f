/*
 * Lists old-for-new trade-in entries, each with a picture, a type name and a creation time.
 * Tapping a row's layout opens the detail screen for that entry. setDataDown replaces the list and
 * setDataUp appends to it, and each redraws. getView records the position in the reusable
 * Viewhold, which listens for taps on li_Layout. At tap time it looks up that position in the
 * current list to fill the ID and name extras.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.activity.service.OldChangeNewDetailsActivity;
import com.telmevo.response.bean.ResponseOldChangeNewBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OldChangeNewListAdapter extends BaseAdapter {

	private Activity activity;
	private List<ResponseOldChangeNewBean> changeNewBeans = new ArrayList<ResponseOldChangeNewBean>();
	/**
	 * Public and passed to ImageLoader on every bind, so a change applies to rows bound
	 * afterwards.
	 */
	public DisplayImageOptions options;

	public OldChangeNewListAdapter(Activity activity,
			DisplayImageOptions options) {
		this.activity = activity;
		this.options = options;
	}

	/**
	 * Keeps the caller's list by reference, so setDataUp then extends that same list.
	 */
	public void setDataDown(List<ResponseOldChangeNewBean> changeNewBeans) {
		this.changeNewBeans = changeNewBeans;
		notifyDataSetChanged();
	}

	public void setDataUp(List<ResponseOldChangeNewBean> changeNewBeans) {
		this.changeNewBeans.addAll(changeNewBeans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return changeNewBeans.size();
	}

	@Override
	public ResponseOldChangeNewBean getItem(int position) {
		return changeNewBeans.get(position);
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
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_old_change_new_, null);
			viewhold.li_Layout = (LinearLayout) convertView
					.findViewById(R.id.li_Layout);
			viewhold.image_Old_Change_New_Pic = (ImageView) convertView
					.findViewById(R.id.image_Old_Change_New_Pic);
			viewhold.tv_Old_Change_New_Name = (TextView) convertView
					.findViewById(R.id.tv_Old_Change_New_Name);
			viewhold.tv_Old_Change_New_Time = (TextView) convertView
					.findViewById(R.id.tv_Old_Change_New_Time);
			viewhold.re_Old_Change_New_ = (RelativeLayout) convertView
					.findViewById(R.id.re_Old_Change_New_);

			// Registered once when the row is created; the same holder serves every later bind of
			// this recycled view.
			viewhold.li_Layout.setOnClickListener(viewhold);

			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		// Refreshed on each bind so a tap on a recycled row opens the entry now shown, not the one
		// first bound there.
		viewhold.position = position;

		ResponseOldChangeNewBean bean = changeNewBeans.get(position);

		ImageLoader.getInstance().displayImage(bean.Picture,
				viewhold.image_Old_Change_New_Pic, options);
		viewhold.tv_Old_Change_New_Name.setText(bean.Type);
		viewhold.tv_Old_Change_New_Time.setText(bean.CreateTime);

		return convertView;
	}

	public final class Viewhold implements View.OnClickListener {
		public int position;
		public LinearLayout li_Layout;
		public ImageView image_Old_Change_New_Pic;
		public TextView tv_Old_Change_New_Name;
		public TextView tv_Old_Change_New_Time;
		public RelativeLayout re_Old_Change_New_;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.li_Layout:
				Bundle bundle=new Bundle();
				bundle.putString("extral_ID", changeNewBeans.get(position).ID);
				// Type goes out as the name extra, the same text the row shows in its name view.
				bundle.putString("extral_Name", changeNewBeans.get(position).Type);
				Intent intent=new Intent(activity, OldChangeNewDetailsActivity.class);
				intent.putExtras(bundle);
				// Uses plain startActivity, so no result comes back to the list.
				activity.startActivity(intent);
				break;
			}
		}

	}

}
