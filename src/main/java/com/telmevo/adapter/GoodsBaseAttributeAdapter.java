package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;
import com.telmevo.widget.GoodsAttributeDialog;

import java.util.ArrayList;
import java.util.List;

// 商品基础属性适配器
public class GoodsBaseAttributeAdapter extends BaseAdapter {

	private List<ResponseServiceOrGoodsDetailBean.Sp> sp_Bean = new ArrayList<ResponseServiceOrGoodsDetailBean.Sp>();
	private Activity activity;
	private Handler handler;

	public GoodsBaseAttributeAdapter(Activity activity, Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
	}
	
	public void setProUnit() {
		
	}

	/**
	 * Builds one child adapter per attribute in the shared static
	 * GoodsAttributeDialog.listAdapters, so index i there always pairs with sp_Bean index i;
	 * getView relies on that pairing.
	 */
	public void setDataDown(List<ResponseServiceOrGoodsDetailBean.Sp> sp_Bean) {
		this.sp_Bean = sp_Bean;
		// Cleared first so a new attribute list never leaves stale child adapters at shifted
		// indexes.
		GoodsAttributeDialog.listAdapters.clear();
		for (int i = 0; i < sp_Bean.size(); i++) {
			GoodsAttributeAdapter adapter = new GoodsAttributeAdapter(activity);
			GoodsAttributeDialog.listAdapters.add(adapter);
		}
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
					R.layout.item_goods_base_attribute_, null);
			viewhold.tv_Attribute_Name = (TextView) convertView
					.findViewById(R.id.tv_Attribute_Name);
			viewhold.gridView_Attribute = (GridView) convertView
					.findViewById(R.id.gridView_Attribute);

			// The click listener is bound once, when the row is first inflated; it acts on the
			// child adapter the grid holds, which getView sets for the row now shown.
			viewhold.gridView_Attribute
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int childPosition, long id) {
							((GoodsAttributeAdapter) parent.getAdapter()).selected_Index(childPosition);
							// Message what 1 tells the owning screen that a child selection
							// changed.
							handler.sendEmptyMessage(1);
						}
					});
			
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		viewhold.tv_Attribute_Name
				.setText(sp_Bean.get(position).AttributeName);
		// A recycled row shows the values of the attribute at its new position.
		if (viewhold.gridView_Attribute.getAdapter() != GoodsAttributeDialog.listAdapters.get(position)) {
			viewhold.gridView_Attribute.setAdapter(GoodsAttributeDialog.listAdapters.get(position));
		}
		
		// The values go to the child adapter once: the list calls getView on every measure, and
		// setDataDown would put the choice back on the first value. An attribute with no values
		// is skipped.
		if (sp_Bean.get(position).Values.size() != 0 && GoodsAttributeDialog.listAdapters.get(position).valueBeans != sp_Bean.get(position).Values){
			GoodsAttributeDialog.listAdapters.get(position).setDataDown(sp_Bean.get(position).Values);
		}
		
		return convertView;
	}

	public final class Viewhold {
		public TextView tv_Attribute_Name;
		public GridView gridView_Attribute;
	}

}
