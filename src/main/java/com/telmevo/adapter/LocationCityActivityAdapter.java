/*
 * Backs a city list in which selected cities carry a check mark. setDataDown keeps the caller's
 * list itself rather than a copy and marks its first city as selected. getList hands that same
 * list back, so isSelect changes made through it show on the next redraw.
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
import com.telmevo.response.bean.ResponseGetServiceCityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位城市适配器
 */
public class LocationCityActivityAdapter extends BaseAdapter {
	/**
	 * Starts empty, but setDataDown may set it to null, which getCount treats as zero rows.
	 */
	private List<ResponseGetServiceCityListBean> city_List = new ArrayList<ResponseGetServiceCityListBean>();
	private Activity activity;

	public LocationCityActivityAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 下拉刷新
	 * 
	 * @param city_List
	 */
	public void setDataDown(List<ResponseGetServiceCityListBean> city_List) {
		this.city_List = city_List;
		if (this.city_List != null && !this.city_List.isEmpty()) {
			// Sets the flag on the caller's own bean. Other cities' flags are left as they came.
			this.city_List.get(0).isSelect = true;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return city_List == null ? 0 : city_List.size();
	}

	@Override
	public ResponseGetServiceCityListBean getItem(int position) {
		// Positions at or past the end give null instead of an exception.
		return city_List != null && city_List.size() >= position + 1 ? city_List
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<ResponseGetServiceCityListBean> getList() {

		return city_List;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold = null;
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity.getBaseContext())
					.inflate(R.layout.item_location_city_activity_list_, null);

			viewhold.tv_City_Name = (TextView) convertView
					.findViewById(R.id.tv_City_Name);

			viewhold.img_IsSelect = (ImageView) convertView
					.findViewById(R.id.img_IsSelect);

			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		// The name and the check mark are both set on every bind, so a recycled row never keeps
		// the previous city's state.
		viewhold.tv_City_Name.setText(city_List.get(position).Name);

		// 是否选中
		viewhold.img_IsSelect.setVisibility(city_List.get(position).isSelect ? View.VISIBLE
				: View.GONE);

		return convertView;
	}

	static class Viewhold {
		// 城市名称
		public TextView tv_City_Name;

		/**
		 * Check mark, visible only for cities whose isSelect is true.
		 */
		public ImageView img_IsSelect;
	}
}
