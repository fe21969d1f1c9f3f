/*
 * Lists a brand's shops, each with a picture, a description, an address and two phone numbers, and
 * starts a phone call when either number is tapped. setDataDown swaps in the caller's list,
 * setDataUp appends to the current list, and both redraw. getView inflates a row only when it is
 * not given a recycled view, sizes the row's picture once, and then binds the shop at the given
 * position. Viewhold caches a row's views and is the listener for both number fields, dialing
 * whatever text the tapped field shows.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseGetFLSCBrandShopListBean;
import com.telmevo.tool.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FLSCBrandShopListAdapter extends BaseAdapter {
	private Activity activity;
	public DisplayImageOptions options;

	public FLSCBrandShopListAdapter(Activity activity,DisplayImageOptions options) {
		this.activity = activity;
		this.options = options;
	}

	/**
	 * Starts empty, so getCount and setDataUp work before any data arrives.
	 */
	private List<ResponseGetFLSCBrandShopListBean> brandShopListBeans = new ArrayList<ResponseGetFLSCBrandShopListBean>();

	public void setDataDown(
			List<ResponseGetFLSCBrandShopListBean> brandShopListBeans) {
		// Keeps the caller's list object itself, not a copy, so a later setDataUp appends into
		// that same list.
		this.brandShopListBeans=brandShopListBeans;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list; calling it before setDataDown adds to the initial empty list.
	 */
	public void setDataUp(
			List<ResponseGetFLSCBrandShopListBean> brandShopListBeans) {
		this.brandShopListBeans.addAll(brandShopListBeans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return brandShopListBeans.size();
	}

	@Override
	public ResponseGetFLSCBrandShopListBean getItem(int position) {
		// An out-of-range position throws from the list's get.
		return brandShopListBeans.get(position);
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
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_flsc_brand_shop_list_, null);

			viewhold.image_FLSC_Brand_Shop_Pic = (ImageView) convertView
					.findViewById(R.id.image_FLSC_Brand_Shop_Pic);
			viewhold.tv_FLSC_Brand_Shop_Des = (TextView) convertView
					.findViewById(R.id.tv_FLSC_Brand_Shop_Des);
			viewhold.tv_FLSC_Brand_Shop_Address = (TextView) convertView
					.findViewById(R.id.tv_FLSC_Brand_Shop_Address);
			viewhold.tv_FLSC_Brand_Shop_Telephone = (TextView) convertView
					.findViewById(R.id.tv_FLSC_Brand_Shop_Telephone);
			viewhold.tv_FLSC_Brand_Shop_Mobile = (TextView) convertView
					.findViewById(R.id.tv_FLSC_Brand_Shop_Mobile);
			
			// Sized only at inflation because a recycled row keeps its params. The width is the
			// screen width minus dip2px(activity, 30), and the height is that width times 5, then
			// divided by 8: a width of 1000 gives 625, and a width of 999 gives 4995/8 = 624.
			LayoutParams layoutParams = viewhold.image_FLSC_Brand_Shop_Pic.getLayoutParams();
			layoutParams.width=ScreenUtils.getScreenWidth(activity)-ScreenUtils.dip2px(activity, 30);
			layoutParams.height=(ScreenUtils.getScreenWidth(activity)-ScreenUtils.dip2px(activity, 30))*5/8;
			viewhold.image_FLSC_Brand_Shop_Pic.setLayoutParams(layoutParams);
			
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		
		ResponseGetFLSCBrandShopListBean brandShopListBean = brandShopListBeans
				.get(position);
		
		ImageLoader.getInstance().displayImage(brandShopListBean.Picture,
				viewhold.image_FLSC_Brand_Shop_Pic, options);
		
		viewhold.tv_FLSC_Brand_Shop_Des
				.setText(brandShopListBean.Description);
		
		viewhold.tv_FLSC_Brand_Shop_Address
				.setText(brandShopListBean.Address);
		
		viewhold.tv_FLSC_Brand_Shop_Telephone
				.setText(brandShopListBean.Telephone);
		
		viewhold.tv_FLSC_Brand_Shop_Mobile
				.setText(brandShopListBean.Mobile);
		
		// Set again on every bind, but it is always the same Viewhold, so the effect is the same
		// as setting it once.
		viewhold.tv_FLSC_Brand_Shop_Telephone
				.setOnClickListener(viewhold);
		viewhold.tv_FLSC_Brand_Shop_Mobile
				.setOnClickListener(viewhold);

		return convertView;
	}

	public final class Viewhold implements OnClickListener {

		public ImageView image_FLSC_Brand_Shop_Pic;
		public TextView tv_FLSC_Brand_Shop_Des;
		public TextView tv_FLSC_Brand_Shop_Address;
		public TextView tv_FLSC_Brand_Shop_Telephone;
		public TextView tv_FLSC_Brand_Shop_Mobile;

		/**
		 * Chooses the action by the tapped view's id. The number comes from the view's current
		 * text, so it matches the shop most recently bound to that row.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_FLSC_Brand_Shop_Telephone:
				// ACTION_CALL dials at once instead of opening the dialer, which Android allows
				// only when the app holds the CALL_PHONE permission.
				Intent intent_Telephone = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ tv_FLSC_Brand_Shop_Telephone.getText()));
				activity.startActivity(intent_Telephone);
				break;
			case R.id.tv_FLSC_Brand_Shop_Mobile:
				Intent intent_Mobile = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + tv_FLSC_Brand_Shop_Mobile.getText()));
				activity.startActivity(intent_Mobile);
				break;
			default:
				break;
			}
		}

	}
}
