/*
 * Backs the points history list, with one row per record showing its description, time and score.
 * setDataDown keeps the caller's list itself. setDataUp appends the next page into whichever list
 * is held, which after a refresh is the list passed to setDataDown.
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
import com.telmevo.response.bean.ResponseGetMyIntegralListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分Adapter
 */
public class MyIntegralListAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list, so setDataUp works before any refresh. getCount and getItem use it
	 * with no null check, so it must not be replaced by null.
	 */
	private List<ResponseGetMyIntegralListBean.IntegralList> integralLists = new ArrayList<ResponseGetMyIntegralListBean.IntegralList>();
	private Activity activity;

	public MyIntegralListAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 下拉刷新
	 * 
	 * @param integralLists
	 */
	public void setDataDown(List<ResponseGetMyIntegralListBean.IntegralList> integralLists) {
		this.integralLists = integralLists;
		notifyDataSetChanged();
	}

	/**
	 * 上拉加载
	 * 
	 * @param integralLists
	 */
	public void setDataUp(List<ResponseGetMyIntegralListBean.IntegralList> integralLists) {
		// Appends into the held list, so items also land in the list the caller last gave
		// setDataDown.
		this.integralLists.addAll(integralLists);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return integralLists.size();
	}

	@Override
	public ResponseGetMyIntegralListBean.IntegralList getItem(int position) {
		// Reads the held list directly, so the position must be within range.
		return integralLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold;
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_my_integral_, null);

			viewhold.tv_Integral_Remark_ = (TextView) convertView
					.findViewById(R.id.tv_Integral_Remark_);
			viewhold.tv_Integral_CreateTime_ = (TextView) convertView
					.findViewById(R.id.tv_Integral_CreateTime_);
			viewhold.tv_Integral_Score_ = (TextView) convertView
					.findViewById(R.id.tv_Integral_Score_);

			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		// Each text field is set on every bind, so a recycled row shows nothing from the record it
		// held before.
		ResponseGetMyIntegralListBean.IntegralList bean = integralLists.get(position);

		viewhold.tv_Integral_Remark_.setText(bean.Remark);
		viewhold.tv_Integral_CreateTime_.setText(bean.CreateTime);
		viewhold.tv_Integral_Score_.setText(bean.Score);

		return convertView;
	}

	public final class Viewhold {
		// 积分描述
		public TextView tv_Integral_Remark_;

		// 积分产生时间
		public TextView tv_Integral_CreateTime_;

		// 本次积分
		public TextView tv_Integral_Score_;
	}
}
