/*
 * Supplies list rows for classify entries, each showing its name, with selected entries drawn on
 * gray with red text and the rest on white with black text. setDataDown swaps in the given list
 * and marks its first entry; setIndex moves the mark to one position. The selection is kept in
 * each bean's isSelect flag, so these calls change the objects the caller passed in rather than a
 * copy.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseGetClassifyBean;

import java.util.ArrayList;
import java.util.List;

// 商品基础分类适配器
public class GoodsClassifyBaseAdapter extends BaseAdapter {

	private List<ResponseGetClassifyBean> classifyBaseBeans = new ArrayList<ResponseGetClassifyBean>();
	private Activity activity;

	public GoodsClassifyBaseAdapter(Activity activity) {
		super();
		this.activity = activity;
	}
	
	public void setProUnit() {
		
	}

	public void setDataDown(List<ResponseGetClassifyBean> list) {
		classifyBaseBeans = list;
		// The list must not be empty, since get(0) throws on an empty one; isSelect flags already
		// set on other entries are left as they are.
		classifyBaseBeans.get(0).isSelect = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Sets exactly one flag when index is in range and clears every flag when it is not; e.g.
	 * setIndex(2) on four entries leaves false, false, true, false.
	 */
	public void setIndex(int index) {
		for (int i = 0; i < classifyBaseBeans.size(); i++) {
			if (i == index) {
				classifyBaseBeans.get(i).isSelect = true;
			}else {
				classifyBaseBeans.get(i).isSelect = false;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classifyBaseBeans.size();
	}

	@Override
	public ResponseGetClassifyBean getItem(int position) {
		return classifyBaseBeans.get(position);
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
					R.layout.item_goodsclassify_base_list_, null);
			viewhold.li_classify_ = (LinearLayout) convertView.findViewById(R.id.li_classify_);
			viewhold.tv_Classify_Name = (TextView) convertView
					.findViewById(R.id.tv_Classify_Name);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		ResponseGetClassifyBean classifyBean = classifyBaseBeans.get(position);

		viewhold.tv_Classify_Name.setText(classifyBean.Name);
		
		// Both branches set both colors because a recycled row may still carry the colors of the
		// other state.
		if (classifyBean.isSelect) {
			viewhold.li_classify_.setBackgroundColor(activity.getResources().getColor(R.color.gray));
			viewhold.tv_Classify_Name.setTextColor(activity.getResources().getColor(R.color.red));
		}else {
			viewhold.li_classify_.setBackgroundColor(activity.getResources().getColor(R.color.white));
			viewhold.tv_Classify_Name.setTextColor(activity.getResources().getColor(R.color.black));
		}

		return convertView;
	}

	public final class Viewhold {	
		public LinearLayout li_classify_;
		public TextView tv_Classify_Name;
	}

}
