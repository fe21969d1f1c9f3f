/*
 * Fills a list with classification type rows that show only each item's Name, reusing inflated
 * rows through a Viewhold kept in the view tag.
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
import com.telmevo.response.bean.ResponseGetClassifyBean;

import java.util.List;

// 商品分类--类型适配器
public class GoodsClassifyTypeAdapter extends BaseAdapter {

	private List<ResponseGetClassifyBean.GT> typeBeans;
	private Activity activity;

	public GoodsClassifyTypeAdapter(Activity activity, List<ResponseGetClassifyBean.GT> typeBeans) {
		super();
		this.activity = activity;
		this.typeBeans = typeBeans;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows. getItem and getView still assume a non-null list.
		return typeBeans == null ? 0 : typeBeans.size();
	}

	@Override
	public ResponseGetClassifyBean.GT getItem(int position) {
		return typeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold = null;
		// A row is inflated and its TextView looked up only when there is no recycled view to
		// reuse.
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_goodsclassify_type_, null);
			viewhold.tv_Classify_Name = (TextView) convertView
					.findViewById(R.id.tv_Classify_Name);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		// The text is reset on every call, so a recycled row never keeps the previous item's name.
		viewhold.tv_Classify_Name.setText(typeBeans.get(position).Name);

		return convertView;
	}

	public final class Viewhold {
		public TextView tv_Classify_Name;
	}

}
