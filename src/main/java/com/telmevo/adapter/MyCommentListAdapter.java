/*
 * Backs the user's comment list. Each row shows the reviewed item's name after a prefix that marks
 * it as a service or a shop item, plus the comment time, the comment text and a star rating. A
 * reply area appears only when a reply exists. setDataDown keeps the caller's list itself, and
 * setDataUp appends into whichever list is held at that moment.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseGetMyCommentListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论Adapter
 */
public class MyCommentListAdapter extends BaseAdapter {
	/**
	 * Starts empty. After setDataDown it is the caller's list, so items added by setDataUp also
	 * appear in that list.
	 */
	private List<ResponseGetMyCommentListBean> commentListBeans = new ArrayList<ResponseGetMyCommentListBean>();
	private Activity activity;

	public MyCommentListAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 下拉刷新
	 * 
	 * @param data
	 */
	public void setDataDown(List<ResponseGetMyCommentListBean> data) {
		this.commentListBeans = data;
		notifyDataSetChanged();
	}

	/**
	 * 上拉加载
	 * 
	 * @param commentListBeans
	 */
	public void setDataUp(List<ResponseGetMyCommentListBean> commentListBeans) {
		this.commentListBeans.addAll(commentListBeans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Has no null check, so the held list must not be null.
		return commentListBeans.size();
	}

	@Override
	public ResponseGetMyCommentListBean getItem(int position) {
		// Reads the held list directly, so the position must be within range.
		return commentListBeans.get(position);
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
					R.layout.item_my_comment_list_, null);

			viewhold.ratingBar_My_Comment_Star = (RatingBar) convertView
					.findViewById(R.id.ratingBar_My_Comment_Star);
			viewhold.tv_GoodsName = (TextView) convertView
					.findViewById(R.id.tv_GoodsName);
			viewhold.tv_CreateTime = (TextView) convertView
					.findViewById(R.id.tv_CreateTime);
			viewhold.tv_Content = (TextView) convertView
					.findViewById(R.id.tv_Content);
			viewhold.li_Replay_ = (LinearLayout) convertView
					.findViewById(R.id.li_Replay_);
			viewhold.tv_ReplyContent = (TextView) convertView
					.findViewById(R.id.tv_ReplyContent);
			viewhold.tv_ReplyTime = (TextView) convertView
					.findViewById(R.id.tv_ReplyTime);

			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		ResponseGetMyCommentListBean bean = commentListBeans.get(position);

		// IsService picks one of two fixed prefixes placed before the item name.
		if (bean.IsService) {
			viewhold.tv_GoodsName.setText("美今服务  " + bean.GoodsName);
		} else {
			viewhold.tv_GoodsName.setText("优品商城  " + bean.GoodsName);
		}
		viewhold.tv_CreateTime.setText(bean.CreateTime);
		viewhold.tv_Content.setText(bean.Content);

		// 回复的数据
		if (bean.ReplyContent == null || bean.ReplyContent.equals("")
				|| bean.ReplyTime == null || bean.ReplyTime.equals("")) {
			// 为空
			viewhold.li_Replay_.setVisibility(View.GONE);
		} else {
			// 不为空
			viewhold.li_Replay_.setVisibility(View.VISIBLE);
			// Reply text and time are written only in this branch. When the area is hidden, a
			// recycled row keeps its old values, but they are not visible.
			viewhold.tv_ReplyContent.setText(bean.ReplyContent);
			viewhold.tv_ReplyTime.setText(bean.ReplyTime);
		}

		// Star must parse as an integer string, or parseInt throws and the row cannot be built.
		// Dividing by 0.1 scales it by ten: a Star of "4" gives 40.0 and a progress of 40.
		viewhold.ratingBar_My_Comment_Star.setProgress((int) (Integer
				.parseInt(bean.Star) / 0.1));

		return convertView;
	}

	public final class Viewhold {
		// 评论商品星级
		public RatingBar ratingBar_My_Comment_Star;

		// 商品名称
		public TextView tv_GoodsName;

		// 评论时间
		public TextView tv_CreateTime;

		// 评论内容
		public TextView tv_Content;

		// 回复区域
		public LinearLayout li_Replay_;

		// 回复内容
		public TextView tv_ReplyContent;

		// 回复时间
		public TextView tv_ReplyTime;
	}
}
