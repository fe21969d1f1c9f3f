/*
 * Binds the service lines of an order detail to plain text rows of name, property, and price with
 * count, with no images or click handling. setDataDown replaces the list and setDataUp appends to
 * it, and each triggers a redraw. getView reuses row views through the Viewhold kept in each
 * view's tag.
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
import com.telmevo.response.bean.ResponseGetMyOrderDetailBean;

import java.util.ArrayList;
import java.util.List;

public class MyOrderServiceDetailListAdapter extends BaseAdapter {

	private Activity activity;
	private List<ResponseGetMyOrderDetailBean.GDL> goodsDetailsList = new ArrayList<ResponseGetMyOrderDetailBean.GDL>();

	public MyOrderServiceDetailListAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the given list itself, so a later setDataUp appends to the caller's list.
	 */
	public void setDataDown(List<ResponseGetMyOrderDetailBean.GDL> goodsDetailsList) {
		this.goodsDetailsList = goodsDetailsList;
		notifyDataSetChanged();
	}

	public void setDataUp(List<ResponseGetMyOrderDetailBean.GDL> goodsDetailsList) {
		this.goodsDetailsList.addAll(goodsDetailsList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodsDetailsList.size();
	}

	@Override
	public ResponseGetMyOrderDetailBean.GDL getItem(int position) {
		return goodsDetailsList.get(position);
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
			// A null parent means the row's root layout params are not taken from the list.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_my_orderservicedetail_list_, null);
			viewhold.tv_Service_Name = (TextView) convertView
					.findViewById(R.id.tv_Service_Name);
			viewhold.tv_Service_Pro = (TextView) convertView
					.findViewById(R.id.tv_Service_Pro);
			viewhold.tv_Service_Price = (TextView) convertView
					.findViewById(R.id.tv_Service_Price);

			// The holder kept as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		ResponseGetMyOrderDetailBean.GDL bean = goodsDetailsList.get(position);

		viewhold.tv_Service_Name.setText(bean.GoodsName);
		viewhold.tv_Service_Pro.setText(bean.PropName);
		// Price and count share one view, e.g. SalePrice "30" and Count 2 show "30元  x2".
		viewhold.tv_Service_Price.setText(bean.SalePrice+"元"+"  x"+bean.Count);

		return convertView;
	}

	public final class Viewhold {
		public TextView tv_Service_Name;
		public TextView tv_Service_Pro;
		public TextView tv_Service_Price;
	}

}
