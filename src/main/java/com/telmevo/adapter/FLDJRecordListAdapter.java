/*
 * Shows rebate records as display-only rows with a picture and a creation time. The list is
 * replaced by setDataDown and extended by setDataUp, and getView reads from it by position. Rows
 * have no click handling; Viewhold only caches the two views.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseGetRebateRecordListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FLDJRecordListAdapter extends BaseAdapter{
	/**
	 * Starts empty so getCount works before data arrives. setDataDown replaces it with the
	 * caller's list itself, so setDataUp then appends into that caller-owned list.
	 */
	private List<ResponseGetRebateRecordListBean> rebateRecordListBeans;
	private Activity activity;
	public DisplayImageOptions options;
	public FLDJRecordListAdapter(Activity activity , DisplayImageOptions options){
		this.rebateRecordListBeans = new ArrayList<ResponseGetRebateRecordListBean>();
		this.activity = activity;
		this.options = options;
	}
	
	/**
	 * Passing null here makes the next getCount throw a NullPointerException when the list
	 * redraws.
	 */
	public void setDataDown(List<ResponseGetRebateRecordListBean> rebateRecordListBeans){
		this.rebateRecordListBeans = rebateRecordListBeans;
		this.notifyDataSetChanged();
	}
	
	public void setDataUp(List<ResponseGetRebateRecordListBean> rebateRecordListBeans){
		this.rebateRecordListBeans.addAll(rebateRecordListBeans);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return rebateRecordListBeans.size();
	}

	@Override
	public ResponseGetRebateRecordListBean getItem(int position) {
		return rebateRecordListBeans.get(position);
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_fldj_record_list_, null);
			viewhold.flde_Pic_ = (ImageView) convertView.findViewById(R.id.flde_Pic_);
			viewhold.fldh_Time_ = (TextView) convertView.findViewById(R.id.fldh_Time_);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		
		// The record is fetched fresh on every bind, so a recycled row always shows the current
		// position's picture and time.
		ResponseGetRebateRecordListBean rebateRecordListBean = rebateRecordListBeans.get(position);
		
		ImageLoader.getInstance().displayImage(rebateRecordListBean.Picture, viewhold.flde_Pic_ , options);
		// CreateTime is shown exactly as delivered, with no formatting.
		viewhold.fldh_Time_.setText(rebateRecordListBean.CreateTime);
		
		return convertView;
	}
	/**
	 * Holds only view references and is stored in the row's tag, so a recycled row skips
	 * findViewById.
	 */
	public final class Viewhold{
		public ImageView  flde_Pic_;
		public TextView  fldh_Time_;
	}

}
