/*
 * Shows service categories as square grid cells with an icon and a name, and routes taps by
 * category. The backing list is created on first use by either setter, so counts and lookups are
 * safe before data arrives. Each cell's Viewhold listens for clicks and reads the entry at its
 * last bound position when tapped.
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
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.activity.service.OldChangeNewListActivity;
import com.telmevo.activity.service.ServiceDetailActivity;
import com.telmevo.response.bean.ResponseGoodsTypeListBean;
import com.telmevo.tool.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AllServiceListGrideAdapter extends BaseAdapter{
	List<ResponseGoodsTypeListBean> serViceBeans;
	public Activity activity;
	public DisplayImageOptions options;
	public AllServiceListGrideAdapter(Activity activity , DisplayImageOptions options){
		this.activity = activity;
		this.options = options;
	}
	
	/**
	 * Clears and refills the adapter-owned list, so later appends by setDataUp never touch the
	 * caller's list.
	 */
	public void setDataDown(List<ResponseGoodsTypeListBean> serViceBeans){
		if (this.serViceBeans == null) {
			this.serViceBeans = new ArrayList<ResponseGoodsTypeListBean>();
		}
		this.serViceBeans.clear();
		this.serViceBeans.addAll(serViceBeans);
		this.notifyDataSetChanged();
	}
	
	public void setDataUp(List<ResponseGoodsTypeListBean> serViceBeans){
		if (this.serViceBeans == null) {
			this.serViceBeans = new ArrayList<ResponseGoodsTypeListBean>();
		}
		this.serViceBeans.addAll(serViceBeans);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return serViceBeans == null ? 0 : serViceBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing; for example, position 5 with 5
		// entries fails the test 5 >= 6.
		return serViceBeans == null ? null : (serViceBeans.size() >= (position+1) ? serViceBeans.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold;
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.item_all_service_list_, null);
			viewhold.service_Li = (LinearLayout) convertView.findViewById(R.id.service_Li);
			viewhold.service_Image = (ImageView) convertView.findViewById(R.id.service_Image);
			viewhold.service_Name = (TextView) convertView.findViewById(R.id.service_Name);
			
			viewhold.service_Li.setOnClickListener(viewhold);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		viewhold.position = position;
		
		// Cell width and height are both one third of the screen width, so a 1080 px screen gives
		// 360 px squares and three cells span the width. The size is reapplied on every bind,
		// including recycled cells.
		ViewGroup.LayoutParams params = viewhold.service_Li.getLayoutParams();
		params.width = (ScreenUtils.getScreenWidth(activity)* 1) / 3;
		params.height = (ScreenUtils.getScreenWidth(activity)* 1) / 3;
		viewhold.service_Li.setLayoutParams(params);
		
		viewhold.service_Name.setText(serViceBeans.get(position).Name);
		// The icon is loaded through the shared ImageLoader with the options given at
		// construction.
		ImageLoader.getInstance().displayImage(serViceBeans.get(position).Icon, viewhold.service_Image , options);
		return convertView;
	}
	
	class Viewhold implements View.OnClickListener{
		public LinearLayout  service_Li;
		public ImageView  service_Image;
		public TextView  service_Name;
		public int position;
		
		@Override
		public void onClick(View v) {
			// Only an exact match of the category name against the fixed literal opens
			// OldChangeNewListActivity, with no extras. Every other category goes to
			// ServiceDetailActivity with its name and ID.
			if (serViceBeans.get(position).Name.equals("以旧换新")) {
				activity.startActivity(new Intent(activity, OldChangeNewListActivity.class));
			} else {
				Intent intent = new Intent(activity, ServiceDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("service_Name", serViceBeans.get(position).Name);
				bundle.putString("service_Id", serViceBeans.get(position).ID);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
			
		}
	}
	
}
