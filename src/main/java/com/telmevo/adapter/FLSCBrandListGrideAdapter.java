/*
 * Shows a grid of brand tiles, each with a picture and a name, and opens FLSCBrandShopListActivity
 * for the brand that is tapped. Callers fill the grid with setDataDown to replace its contents or
 * setDataUp to append to them, and both trigger a redraw. getView binds a new or recycled tile.
 * Viewhold caches the tile's views and also acts as its click listener, reading the brand at its
 * stored position when the tile is tapped.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.activity.flsc.FLSCBrandShopListActivity;
import com.telmevo.response.bean.ResponseGetFLSCBrandListBean;
import com.telmevo.tool.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FLSCBrandListGrideAdapter extends BaseAdapter {
	public Activity activity;
	public DisplayImageOptions options;

	public FLSCBrandListGrideAdapter(Activity activity,DisplayImageOptions options) {
		this.activity = activity;
		this.options = options;
	}
	

	/**
	 * Created by the first call to setDataDown or setDataUp; until then it stays null and getCount
	 * reports 0.
	 */
	List<ResponseGetFLSCBrandListBean> brandBeans;

	/**
	 * Clears the adapter's own list and copies the given items into it, so later adds or removes
	 * on the caller's list do not show here.
	 */
	public void setDataDown(List<ResponseGetFLSCBrandListBean> brandBeans) {
		if (this.brandBeans==null) {
			this.brandBeans = new ArrayList<>();
		}
		this.brandBeans.clear();
		this.brandBeans.addAll(brandBeans);
		notifyDataSetChanged();
	}

	public void setDataUp(List<ResponseGetFLSCBrandListBean> brandBeans) {
		if (this.brandBeans==null) {
			this.brandBeans = new ArrayList<>();
		}
		this.brandBeans.addAll(brandBeans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return brandBeans == null ? 0 : brandBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the position is past the end; with three items,
		// position 3 fails the check because the size 3 is less than 4.
		return (brandBeans == null || brandBeans.size() < position + 1) ? null
				: brandBeans.get(position);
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
			convertView = LayoutInflater.from(activity.getBaseContext()).inflate(
					R.layout.item_flsc_brand_list_, null);

			viewhold.flsc_Brand_re = (RelativeLayout) convertView
					.findViewById(R.id.flsc_Brand_re);
			viewhold.flsc_Brand_Image = (ImageView) convertView
					.findViewById(R.id.flsc_Brand_Image);
			viewhold.flsc_Brand_Name = (TextView) convertView
					.findViewById(R.id.flsc_Brand_Name);
			// The listener is attached once, at inflation, and stays correct through recycling
			// because position is updated on every bind.
			viewhold.flsc_Brand_re.setOnClickListener(viewhold);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		// Set on every bind because a recycled view still holds the position of its previous row,
		// and onClick reads this value.
		viewhold.position = position;
		
		// Recomputed on each bind as one third of the screen width less
		// ScreenUtils.dip2px(activity, 0); if that difference is 1080 pixels, the tile is 360
		// pixels high.
		LayoutParams layoutParams = viewhold.flsc_Brand_re.getLayoutParams();
		layoutParams.height=(ScreenUtils.getScreenWidth(activity)-ScreenUtils.dip2px(activity, 0))*1/3;
		viewhold.flsc_Brand_re.setLayoutParams(layoutParams);
		
		viewhold.flsc_Brand_Name.setText(brandBeans.get(position).Name);
		ImageLoader.getInstance().displayImage(
				brandBeans.get(position).Picture,
				viewhold.flsc_Brand_Image, options);
		return convertView;
	}

	class Viewhold implements OnClickListener {

		public RelativeLayout flsc_Brand_re;
		public ImageView flsc_Brand_Image;
		public TextView flsc_Brand_Name;
		public int position;

		@Override
		public void onClick(View v) {
			// Passes the tapped brand's ID, Name and PolicyContent to FLSCBrandShopListActivity as
			// string extras.
			Bundle bundle = new Bundle();
			bundle.putString("extral_FLSC_Brand_Id",
					brandBeans.get(position).ID);
			bundle.putString("extral_FLSC_Brand_Name",
					brandBeans.get(position).Name);
			bundle.putString("extral_FLSC_Brand_PolicyContent",
					brandBeans.get(position).PolicyContent);
			Intent intent = new Intent(activity,
					FLSCBrandShopListActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

	}

}
