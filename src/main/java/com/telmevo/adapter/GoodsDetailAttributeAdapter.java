/*
 * Shows the values of one product attribute as a list of text rows, one per SP_Values entry, with
 * no selection state, reusing rows through a Viewhold kept in the view tag.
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
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean.Sp.SP_Values;

import java.util.List;

/**
 * 商品详情--属性值展示（只读，不做选择）
 */
public class GoodsDetailAttributeAdapter extends BaseAdapter {

	private Activity activity;
	private List<SP_Values> valueBeans;

	public GoodsDetailAttributeAdapter(Activity activity, List<SP_Values> valueBeans) {
		super();
		this.activity = activity;
		this.valueBeans = valueBeans;
	}

	@Override
	public int getCount() {
		// A null list shows as empty. The other methods index into the list without checking it.
		return valueBeans == null ? 0 : valueBeans.size();
	}

	@Override
	public SP_Values getItem(int position) {
		return valueBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold = null;
		// Only a brand-new row is inflated and has its TextView found. Recycled rows get the
		// holder back from the tag.
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_goodsdetail_attribute_, null);
			viewhold.text_item = (TextView) convertView
					.findViewById(R.id.text_item);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		// Sets ValueName on every bind, so recycled rows always show the value for their current
		// position.
		viewhold.text_item.setText(valueBeans.get(position).ValueName);

		return convertView;
	}

	public final class Viewhold {
		public TextView text_item;
	}
}
