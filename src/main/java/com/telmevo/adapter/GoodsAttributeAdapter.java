/*
 * Shows the values of one goods attribute as tappable labels and tracks a single selected value.
 * setDataDown installs the values and selects the first one; selected_Index moves the selection.
 * Both methods keep each value's isSelect flag in step with the public value field, which holds
 * the selected ValueID. getView styles each label from its flag.
 */
package com.telmevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean.Sp.SP_Values;

import java.util.ArrayList;
import java.util.List;

public class GoodsAttributeAdapter extends BaseAdapter {

	private Context context;
	
	public GoodsAttributeAdapter(Context context) {
		this.context = context;
	}

	public List<SP_Values> valueBeans = new ArrayList<>();

	/**
	 * Holds the ValueID of the selected value; it is empty until setDataDown runs.
	 */
	public String value = "";

	public void setDataDown(List<SP_Values> valueBeans) {
		// Keeps the caller's list and sets isSelect directly on its items; an empty list makes
		// get(0) below throw.
		this.valueBeans = valueBeans;
		for (int i = 0; i < this.valueBeans.size(); i++) {
			if (i == 0) {
				this.valueBeans.get(i).isSelect = true;
			} else {
				this.valueBeans.get(i).isSelect = false;
			}
		}
		value = this.valueBeans.get(0).ValueID;
		notifyDataSetChanged();
	}
	
	/**
	 * Exactly one flag ends up true. A position outside the list clears every flag in the loop and
	 * then throws at get(position).
	 */
	public void selected_Index(int position){
		for (int i = 0; i < valueBeans.size(); i++) {
			if (position == i) {
				valueBeans.get(i).isSelect = true;
			} else {
				valueBeans.get(i).isSelect = false;
			}
		}
		value = valueBeans.get(position).ValueID;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return valueBeans == null ? 0 : valueBeans.size();
	}

	@Override
	public SP_Values getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position throws.
		return (valueBeans == null || valueBeans.size() == 0) ? null
				: valueBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold;
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_goods_attribute_, null);

			viewhold.rl_subscribe = (RelativeLayout) convertView
					.findViewById(R.id.rl_subscribe);
			viewhold.text_item = (TextView) convertView
					.findViewById(R.id.text_item);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		
		SP_Values channel = getItem(position);
		// Names longer than four characters show their first three plus "...", so "Medium" becomes
		// "Med..." while "Blue" shows in full.
		if (channel.ValueName.length() > 4) {
			viewhold.text_item.setText(channel.ValueName.subSequence(0, 3) + "...");
		} else {
			viewhold.text_item.setText(channel.ValueName);
		}
		
		// Both branches set the background and the text color because a recycled view still
		// carries the previous row's style.
		if (channel.isSelect) {
			viewhold.rl_subscribe.setBackground(context.getResources().getDrawable(
					R.drawable.red_solid_bg_shape));
			viewhold.text_item.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			viewhold.rl_subscribe.setBackground(context.getResources().getDrawable(
					R.drawable.gray_white_bg_shape));
			viewhold.text_item.setTextColor(context.getResources().getColor(
					R.color.black));
		}

		return convertView;
	}

	public final class Viewhold {
		public RelativeLayout rl_subscribe;
		public TextView text_item;
	}
}
