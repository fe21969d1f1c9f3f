/*
 * Binds each goods line of an order detail to a list row showing its picture, name, count and
 * price, and opens the comment screen for a line when that row's comment button is tapped.
 * setDataDown replaces the rows and setDataUp appends to them, and both redraw the list. getView
 * stores the row's position in the reusable Viewhold, which is also the comment button's click
 * listener. A tap therefore reads the line at that position from the current list. The isService
 * flag set beforehand is sent along with each tap.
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
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.activity.person.OrderCommentActivity;
import com.telmevo.response.bean.ResponseGetMyOrderDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyOrderGoodsDetailListAdapter extends BaseAdapter {

	private Activity activity;
	private List<ResponseGetMyOrderDetailBean.GDL> goodsDetailsList = new ArrayList<ResponseGetMyOrderDetailBean.GDL>();
	private DisplayImageOptions displayImageOptions;
	/**
	 * Sent unchanged as the extral_IsService extra, and stays "0" unless setIsService is called
	 * before a tap.
	 */
	private String isService = "0";

	public MyOrderGoodsDetailListAdapter(Activity activity,
			DisplayImageOptions displayImageOptions) {
		this.activity = activity;
		this.displayImageOptions = displayImageOptions;
	}

	public void setIsService(String isService) {
		this.isService = isService;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so a later setDataUp adds to that same
	 * list.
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
			// Inflating with a null parent, which is why InflateParams is suppressed, means the
			// item layout's root layout params are not resolved against the list.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_my_ordergoodsdetail_list_, null);

			viewhold.order_GoodsPic = (ImageView) convertView
					.findViewById(R.id.order_GoodsPic);
			viewhold.order_GoodsName = (TextView) convertView
					.findViewById(R.id.order_GoodsName);
			viewhold.order_GoodsNumber = (TextView) convertView
					.findViewById(R.id.order_GoodsNumber);
			viewhold.order_GoodsPrice = (TextView) convertView
					.findViewById(R.id.order_GoodsPrice);
			viewhold.order_ToComment = (TextView) convertView
					.findViewById(R.id.order_ToComment);
			// Registered only once, when the row is created; the same holder keeps serving this
			// view each time it is recycled.
			viewhold.order_ToComment.setOnClickListener(viewhold);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		// Updated on every bind because a recycled row may now show another line, and the click
		// handler reads this value.
		viewhold.position = position;

		ResponseGetMyOrderDetailBean.GDL bean = goodsDetailsList.get(position);

		ImageLoader.getInstance().displayImage(bean.SmallPicture,
				viewhold.order_GoodsPic, displayImageOptions);
		viewhold.order_GoodsName.setText(bean.GoodsName);
		// E.g. Count 2 and SalePrice "12.5" show "x 2" and "12.5元".
		viewhold.order_GoodsNumber.setText("x "+bean.Count);
		viewhold.order_GoodsPrice.setText(bean.SalePrice+"元");

		return convertView;
	}

	public final class Viewhold implements View.OnClickListener {
		public ImageView order_GoodsPic;
		public TextView order_GoodsName;
		public TextView order_GoodsNumber;
		public TextView order_GoodsPrice;
		public TextView order_ToComment;
		public int position;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_ToComment:
				// 去评分
				Bundle bundle = new Bundle();
				bundle.putString("extral_OrderID", goodsDetailsList.get(position).OrderID);
				bundle.putString("extral_TargetID", goodsDetailsList.get(position).GoodsID);
				bundle.putString("extral_IsService", isService);
				Intent intent = new Intent(activity, OrderCommentActivity.class);
				intent.putExtras(bundle);
				// Request code 0: the result goes to the host activity's onActivityResult, not to
				// this adapter.
				activity.startActivityForResult(intent, 0);
				break;
			default:
				break;
			}
		}

	}

}
