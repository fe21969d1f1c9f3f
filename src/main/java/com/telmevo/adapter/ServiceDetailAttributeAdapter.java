/*
 * Lists the attribute values offered for a service or goods item, each with a name, a price with
 * unit, and an editable count with minus and plus buttons. Counts live in each value's
 * ValueNumber, which both the buttons and the text watcher write, so the list itself holds the
 * selection. hasSelectPro, getHasSelectList and getHasSelectListTotalPrice read those counts to
 * report whether anything is chosen, which values are chosen, and their summed price. Each row's
 * Viewhold carries the position it currently shows, and every listener acts on that position.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;
import com.telmevo.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailAttributeAdapter extends BaseAdapter {

	private Activity activity;
	private List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values = new ArrayList<ResponseServiceOrGoodsDetailBean.Sp.SP_Values>();
	private String unit;

	public ServiceDetailAttributeAdapter(Activity activity, String unit) {
		this.unit = unit;
		this.activity = activity;
	}

	public void setProUnit() {

	}

	/**
	 * Clears and refills the adapter's own list, so the caller's list is neither kept nor changed.
	 */
	public void setDataDown(List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values) {
		this.values.clear();
		this.values.addAll(values);
		notifyDataSetChanged();
	}

	public void setDataUp(List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values) {
		this.values.addAll(values);
		notifyDataSetChanged();
	}

	public int hasSelectPro() {
		if (values.size() != 0) {
			boolean isSelected = false;
			for (int i = 0; i < values.size(); i++) {
				if (values.get(i).ValueNumber != 0) {
					isSelected = true;
				}
			}

			if (!isSelected) {
				return 1;// 有属性，没有选择
			} else {
				return 2;// 有属性，已有选择
			}
		} else {
			return 0;// 没有属性
		}
	}

	/**
	 * Builds a new list of the values with a nonzero count; the items themselves are shared with
	 * the adapter's list.
	 */
	public List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> getHasSelectList() {
		List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values = new ArrayList<ResponseServiceOrGoodsDetailBean.Sp.SP_Values>();
		for (int i = 0; i < this.values.size(); i++) {
			if (this.values.get(i).ValueNumber != 0) {
				values.add(this.values.get(i));
			}
		}

		return values;
	}

	/**
	 * Sums ValueNumber times ValuePrice over the selected values and rounds it half up to two
	 * decimals, e.g. 2 x 12.5 = 25.0 gives "25.00", and 3 x 0.7 = 2.0999999999999996 gives "2.10".
	 */
	public String getHasSelectListTotalPrice() {
		String totalPrice_String = "";
		double totalPrice = 0;

		// Each getHasSelectList call builds a fresh filtered list: once for the bound and twice
		// per pass. A non-numeric ValuePrice makes parseDouble throw.
		for (int i = 0; i < getHasSelectList().size(); i++) {
			totalPrice += getHasSelectList().get(i).ValueNumber
					* Double.parseDouble(getHasSelectList().get(i).ValuePrice);
		}

		totalPrice_String = StringUtil.money(totalPrice);

		return totalPrice_String;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public ResponseServiceOrGoodsDetailBean.Sp.SP_Values getItem(int position) {
		return values.get(position);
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
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_servicedetail_attribute_, null);
			viewhold.tv_ValueName = (TextView) convertView
					.findViewById(R.id.tv_ValueName);
			viewhold.tv_ValuePrice = (TextView) convertView
					.findViewById(R.id.tv_ValuePrice);
			viewhold.tv_ValueReduce = (TextView) convertView
					.findViewById(R.id.tv_ValueReduce);
			viewhold.tv_ValueAdd = (TextView) convertView
					.findViewById(R.id.tv_ValueAdd);
			viewhold.et_ValueNumber = (EditText) convertView
					.findViewById(R.id.et_ValueNumber);

			viewhold.tv_ValueReduce.setOnClickListener(viewhold);
			viewhold.tv_ValueAdd.setOnClickListener(viewhold);
			viewhold.et_ValueNumber.addTextChangedListener(viewhold);

			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		// Must come before the setText below, because setText fires this row's text watcher, which
		// stores the parsed text at the holder's position. With a stale position it would
		// overwrite the value previously shown in this row.
		viewhold.position = position;

		viewhold.tv_ValueName.setText(values.get(position).ValueName);
		viewhold.tv_ValuePrice
				.setText(values.get(position).ValuePrice + unit);
		viewhold.et_ValueNumber.setText(values.get(position).ValueNumber + "");

		return convertView;
	}

	public final class Viewhold implements View.OnClickListener, TextWatcher {
		public TextView tv_ValueName;
		public TextView tv_ValuePrice;
		public TextView tv_ValueReduce;
		public TextView tv_ValueAdd;
		public EditText et_ValueNumber;
		public int position;

		@Override
		public void onClick(View v) {
			int number = values.get(position).ValueNumber;
			switch (v.getId()) {
			case R.id.tv_ValueReduce:
				// The minus button stops at 0, so counts changed through the buttons never go
				// negative.
				if (number == 0) {
					et_ValueNumber.setText("0");
					values.get(position).ValueNumber = 0;
					et_ValueNumber.setSelection((number + "").length());
				} else {
					et_ValueNumber.setText((number - 1) + "");
					values.get(position).ValueNumber = number - 1;
					et_ValueNumber.setSelection((number - 1 + "").length());
				}
				break;
			case R.id.tv_ValueAdd:
				// setText first runs afterTextChanged, which already stores number + 1; the
				// assignment below stores the same value again.
				et_ValueNumber.setText((number + 1) + "");
				values.get(position).ValueNumber = number + 1;
				break;

			default:
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int number = values.get(position).ValueNumber;
			String numberEt = et_ValueNumber.getText().toString();
			int typedNumber = 0;
			if (numberEt == null) {
				et_ValueNumber.setText("0");
				numberEt = "0";
			}
			if (numberEt.equals("")) {
				numberEt = "0";
			}
			// parseInt throws on text that is not a whole number; empty text has already become 0.
			typedNumber = Integer.parseInt(numberEt);
			values.get(position).ValueNumber = Integer
					.parseInt(numberEt);
			if (typedNumber > 0) {
				// The count was stored just above, so the setText here re-enters this method with
				// equal numbers and stops. It also rewrites text such as "03" as "3" when the
				// stored count was different.
				if (typedNumber != number) {
					et_ValueNumber.setText(typedNumber + "");
				}
			}
			if (typedNumber > 0) {
				// Moves the cursor after the last digit; this is skipped when the count is 0,
				// including an emptied field.
				et_ValueNumber.setSelection((typedNumber + "").length());
			}
		}

	}

}
