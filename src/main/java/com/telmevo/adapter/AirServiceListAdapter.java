/*
 * Feeds service entries into list rows that show an image, type name, price and short description,
 * and opens the service detail screen when a row is tapped. Either setter creates the backing list
 * on first use, so getCount and getItem return 0 and null until data arrives. Each row's Viewhold
 * is its own click listener and reads the entry at its last bound position from the shared list at
 * click time.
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
import com.telmevo.activity.service.ServiceDetailActivity;
import com.telmevo.response.bean.ResponseGetAirServiceListBean;
import com.telmevo.tool.Constant;
import com.telmevo.view.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AirServiceListAdapter extends BaseAdapter{
	/**
	 * Null until the first setDataDown or setDataUp call. Both setters copy the given elements
	 * into this adapter-owned list.
	 */
	List<ResponseGetAirServiceListBean> airServiceBeans;
	public Activity activity;
	public DisplayImageOptions options;
	public AirServiceListAdapter(Activity activity , DisplayImageOptions options){
		this.activity = activity;
		this.options = options;
	}
	
	/**
	 * Clears and refills the owned list instead of swapping the reference, so later setDataUp
	 * calls never modify the caller's list.
	 */
	public void setDataDown(List<ResponseGetAirServiceListBean> airServiceBeans){
		if (this.airServiceBeans == null) {
			this.airServiceBeans = new ArrayList<ResponseGetAirServiceListBean>();
		}
		this.airServiceBeans.clear();
		this.airServiceBeans.addAll(airServiceBeans);
		this.notifyDataSetChanged();
	}
	
	public void setDataUp(List<ResponseGetAirServiceListBean> airServiceBeans){
		if (this.airServiceBeans == null) {
			this.airServiceBeans = new ArrayList<ResponseGetAirServiceListBean>();
		}
		this.airServiceBeans.addAll(airServiceBeans);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return airServiceBeans == null ? 0 : airServiceBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Bounds-checked: for position 3 with size 3, the test 3 >= 4 fails and null is returned
		// instead of throwing.
		return airServiceBeans == null ? null : (airServiceBeans.size() >= (position+1) ? airServiceBeans.get(position) : null);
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
			convertView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.item_air_service_list_, null);
			viewhold.li_air_ = (LinearLayout) convertView.findViewById(R.id.li_air_);
			viewhold.image_Air_Picture = (ImageView) convertView.findViewById(R.id.image_Air_Picture);
			viewhold.tv_Air_Name = (TextView) convertView.findViewById(R.id.tv_Air_Name);
			viewhold.tv_Air_Price = (TextView) convertView.findViewById(R.id.tv_Air_Price);
			viewhold.tv_Air_Description = (TextView) convertView.findViewById(R.id.tv_Air_Description);
			viewhold.li_air_.setOnClickListener(viewhold);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		viewhold.position = position;
		
		// The shared ImageLoader loads the Icon with the options passed at construction, into the
		// ImageView that a recycled row reuses.
		ImageLoader.getInstance().displayImage(airServiceBeans.get(position).Icon, viewhold.image_Air_Picture , options);
		viewhold.tv_Air_Name.setText(airServiceBeans.get(position).TypeName);
		// Without a SalePrice, the price view shows Name instead. Otherwise everything from the
		// first dot on is dropped and Unit is appended, so "199.00" with unit "U" becomes "199U".
		if (airServiceBeans.get(position).SalePrice == null) {
			viewhold.tv_Air_Price.setText(airServiceBeans.get(position).Name);
		} else {
			viewhold.tv_Air_Price.setText(airServiceBeans.get(position).SalePrice.split("\\.")[0]+airServiceBeans.get(position).Unit);
		}
		// The description is cleared explicitly because a recycled row would otherwise keep the
		// previous row's text.
		if (airServiceBeans.get(position).SimpleDesc == null) {
			viewhold.tv_Air_Description.setText("");
		} else {
			viewhold.tv_Air_Description.setText(airServiceBeans.get(position).SimpleDesc);
		}
		return convertView;
	}
	
	class Viewhold implements View.OnClickListener{
		public LinearLayout li_air_;
		public ImageView image_Air_Picture;
		public TextView tv_Air_Name , tv_Air_Price , tv_Air_Description;
		public int position;
		
		@Override
		public void onClick(View v) {
			// ID is a string. Any parse failure, such as null or "abc", leaves id at 0, and only a
			// positive id opens the detail screen; otherwise Constant.Service_Detail_Hint is
			// toasted.
			int id = 0;
			try {
				id = Integer.parseInt(airServiceBeans.get(position).ID);
			} catch (Exception e) {
				
			}
			if (id > 0) {
				Intent intent = new Intent(activity, ServiceDetailActivity.class);
				Bundle bundle = new Bundle();
				// ServiceDetailActivity receives the entry's Name and its raw ID string under
				// "service_Name" and "service_Id".
				bundle.putString("service_Name", airServiceBeans.get(position).Name);
				bundle.putString("service_Id", airServiceBeans.get(position).ID);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				ToastUtil.showToast(Constant.Service_Detail_Hint);
			}
		}
	}
}
