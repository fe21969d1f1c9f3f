/*
 * Backs a plain list of city names. The adapter owns its list: setDataDown clears it and copies in
 * a new page, and setDataUp appends one. Both treat a null argument as an empty page, so the list
 * passed in is never kept.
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
import com.telmevo.response.bean.ResponseGetServiceCityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位城市适配器
 */
public class LocationCityAdapter extends BaseAdapter {
	/**
	 * Null until the first setDataDown or setDataUp. getCount and getItem treat that as an empty
	 * list.
	 */
	private List<ResponseGetServiceCityListBean> city_List;
	private Activity activity;

	public LocationCityAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 下拉刷新
	 * 
	 * @param city_List
	 */
	public void setDataDown(List<ResponseGetServiceCityListBean> city_List) {
		if (this.city_List == null) {
			this.city_List = new ArrayList<ResponseGetServiceCityListBean>();
		}
		// Clearing comes before the copy, so a refresh with a null or empty list leaves no rows.
		this.city_List.clear();
		if (city_List != null) {
			this.city_List.addAll(city_List);
		}
		notifyDataSetChanged();
	}

	/**
	 * 上拉加载
	 * 
	 * @param city_List
	 */
	public void setDataUp(List<ResponseGetServiceCityListBean> city_List) {
		if (this.city_List == null) {
			this.city_List = new ArrayList<ResponseGetServiceCityListBean>();
		}
		// A null page adds nothing but still triggers a redraw.
		if (city_List != null) {
			this.city_List.addAll(city_List);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return city_List == null ? 0 : city_List.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of an exception.
		return city_List != null && city_List.size() >= position + 1 ? city_List
				.get(position) : null;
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
			convertView = LayoutInflater.from(activity.getBaseContext())
					.inflate(R.layout.item_location_city_list_, null);

			viewhold.tv_City_Name = (TextView) convertView
					.findViewById(R.id.tv_City_Name);

			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		// Read once and reused for the null check below.
		String cityName = city_List.get(position).Name;
		// A null name clears the text, so a recycled row does not show the previous city's name.
		if (cityName != null) {
			viewhold.tv_City_Name.setText(cityName);
		} else {
			viewhold.tv_City_Name.setText("");
		}

		return convertView;
	}

	static class Viewhold {
		// 城市名称
		public TextView tv_City_Name;
	}
}
