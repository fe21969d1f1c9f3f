/*
 * Fills a grid of brands, each cell showing the brand's name and picture at a height of one third
 * of the screen width. Tapping a cell opens JFDHBrandShopListActivity with the brand's ID, name
 * and policy content as extras. setDataDown clears the adapter's own list and copies the given
 * items in, and setDataUp appends them. The list is created on first use, so getCount and getItem
 * handle the state before any data is set.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.activity.flsc.JFDHBrandShopListActivity;
import com.telmevo.response.bean.ResponseGetFLSCBrandListBean;
import com.telmevo.tool.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换品牌列表适配器
 */
public class JFDHBrandListGrideAdapter extends BaseAdapter {

	/**
	 * Null until the first setDataDown or setDataUp; after that it is always the adapter's own
	 * list, so later changes to a caller's list do not show here.
	 */
	List<ResponseGetFLSCBrandListBean> brandBeans;
	public Activity activity;
	public DisplayImageOptions options;

	public JFDHBrandListGrideAdapter(Activity activity, DisplayImageOptions options) {
		super();
		this.activity = activity;
		this.options = options;
	}

	public void setDataDown(List<ResponseGetFLSCBrandListBean> brandBeans) {
		if (this.brandBeans == null) {
			this.brandBeans = new ArrayList<ResponseGetFLSCBrandListBean>();
		}
		this.brandBeans.clear();
		this.brandBeans.addAll(brandBeans);
		notifyDataSetChanged();
	}

	public void setDataUp(List<ResponseGetFLSCBrandListBean> brandBeans) {
		if (this.brandBeans == null) {
			this.brandBeans = new ArrayList<ResponseGetFLSCBrandListBean>();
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
		// Returns null when no list exists or position is past the end; e.g. with 3 brands,
		// position 3 gives null because 3 >= 4 is false.
		return (brandBeans != null && brandBeans.size()>=(position+1)) ? brandBeans.get(position) : null;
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
			convertView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.item_flsc_brand_list_, null);
			viewhold.flsc_Brand_re = (RelativeLayout) convertView.findViewById(R.id.flsc_Brand_re);
			viewhold.flsc_Brand_Image = (ImageView) convertView.findViewById(R.id.flsc_Brand_Image);
			viewhold.flsc_Brand_Name = (TextView) convertView.findViewById(R.id.flsc_Brand_Name);
			viewhold.flsc_Brand_re.setOnClickListener(viewhold);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		
		// The holder and its listener are reused across positions, so the position is stored on
		// each bind and onClick uses the one bound last.
		viewhold.position = position;

		ViewGroup.LayoutParams layoutParams = viewhold.flsc_Brand_re.getLayoutParams();
		// dip2px of 0 subtracts nothing, so the height is screen width over 3 in integer division;
		// e.g. widths of 1080 and 1081 px both give 360.
		layoutParams.height = (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 0.0F)) * 1 / 3;
		viewhold.flsc_Brand_re.setLayoutParams(layoutParams);

		viewhold.flsc_Brand_Name.setText(brandBeans.get(position).Name);
		
		
		ImageLoader.getInstance().displayImage(brandBeans.get(position).Picture, viewhold.flsc_Brand_Image, options);

		return convertView;
	}

	class Viewhold implements View.OnClickListener {

		public RelativeLayout flsc_Brand_re;
		public ImageView flsc_Brand_Image;
		public TextView flsc_Brand_Name;
		public int position;

		@Override
		public void onClick(View v) {

			Bundle bundle = new Bundle();
			
			// The brand is looked up from the current list at click time, so it reflects the list
			// as it stands when tapped.
			bundle.putString("extral_FLSC_Brand_Id", brandBeans.get(position).ID);
			bundle.putString("extral_FLSC_Brand_Name", brandBeans.get(position).Name);
			bundle.putString("extral_FLSC_Brand_PolicyContent", brandBeans.get(position).PolicyContent);

			Intent intentList = new Intent(activity, JFDHBrandShopListActivity.class);
			intentList.putExtras(bundle);
			activity.startActivity(intentList);

		}
	}

}
