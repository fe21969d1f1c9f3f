/*
 * Lists product attributes for display, each row showing an attribute name above a grid of its
 * values. setDataDown swaps in the given list; setDataUp appends to the list currently held.
 * getView builds a fresh GoodsDetailAttributeAdapter for the row's values on each call, so the
 * grid keeps no state between redraws.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;

import java.util.ArrayList;
import java.util.List;

// 商品基础属性适配器
public class GoodsDetailBaseAttributeAdapter extends BaseAdapter {

	private List<ResponseServiceOrGoodsDetailBean.Sp> sp_Bean = new ArrayList<ResponseServiceOrGoodsDetailBean.Sp>();
	private Activity activity;

	public GoodsDetailBaseAttributeAdapter(Activity activity) {
		super();
		this.activity = activity;
	}
	
	public void setProUnit() {
		
	}

	public void setDataDown(List<ResponseServiceOrGoodsDetailBean.Sp> sp_Bean) {
		this.sp_Bean = sp_Bean;
		notifyDataSetChanged();
	}

	/**
	 * Appends into whatever list is held; after setDataDown that is the caller's own list, which
	 * therefore grows too.
	 */
	public void setDataUp(List<ResponseServiceOrGoodsDetailBean.Sp> sp_Bean) {
		this.sp_Bean.addAll(sp_Bean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sp_Bean.size();
	}

	@Override
	public ResponseServiceOrGoodsDetailBean.Sp getItem(int position) {
		return sp_Bean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewhold viewhold = null;
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_goodsdetail_base_attribute_, null);
			viewhold.tv_Attribute_Name = (TextView) convertView
					.findViewById(R.id.tv_Attribute_Name);
			viewhold.gridView_Attribute = (GridView) convertView
					.findViewById(R.id.gridView_Attribute);

			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		viewhold.tv_Attribute_Name
				.setText(sp_Bean.get(position).AttributeName);
		// A new child adapter on each call stops a recycled row from showing the values of the
		// attribute it showed before.
		GoodsDetailAttributeAdapter _mAdapter = new GoodsDetailAttributeAdapter(
				activity, sp_Bean.get(position).Values);
		viewhold.gridView_Attribute.setAdapter(_mAdapter);

		return convertView;
	}

	public final class Viewhold {
		public TextView tv_Attribute_Name;
		public GridView gridView_Attribute;
	}

}
