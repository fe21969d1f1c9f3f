/*
 * Shows a list of help questions, each row a numbered title above a WebView that renders the
 * answer's HTML description. setDataDown replaces the items and setDataUp appends more; both copy
 * into a list the adapter owns and then redraw. Before either is called the list is null and the
 * adapter reports no rows.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseUsingHelpBean;

import java.util.ArrayList;
import java.util.List;

public class UsingHelpListAdapter extends BaseAdapter {

	public Activity activity;
	/**
	 * Null until the first setDataDown or setDataUp call, which is why getCount and getItem check
	 * for null.
	 */
	List<ResponseUsingHelpBean> usingHelpListBeans;

	public UsingHelpListAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 传递系统设置的帮助信息列表集合
	 * @param usingHelpListBeans
	 */
	public void setDataDown(List<ResponseUsingHelpBean> usingHelpListBeans) {
		if(this.usingHelpListBeans==null){
			this.usingHelpListBeans=new ArrayList<ResponseUsingHelpBean>();
		}else {
			// The same list object is emptied and refilled, so the new items replace the old ones
			// in place.
			this.usingHelpListBeans.clear();
		}
		this.usingHelpListBeans.addAll(usingHelpListBeans);
		notifyDataSetChanged();
	}
	
	/**
	 * 传递系统设置的帮助信息列表集合
	 * @param usingHelpListBeans
	 */
	public void setDataUp(List<ResponseUsingHelpBean> usingHelpListBeans) {
		if(this.usingHelpListBeans==null){
			this.usingHelpListBeans=new ArrayList<ResponseUsingHelpBean>();
		}
		// Appends after the existing items, e.g. 10 shown plus 10 more gives 20 rows.
		this.usingHelpListBeans.addAll(usingHelpListBeans);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (usingHelpListBeans == null ? 0 : usingHelpListBeans.size());
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no data has arrived or the position is past the end, instead of
		// throwing.
		return (null==usingHelpListBeans||usingHelpListBeans.size()<position+1)? null : usingHelpListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold;
		if (null == convertView) {
			viewhold=new Viewhold();
			convertView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.item_using_help_list_, null);	
			viewhold.tv_Question =(TextView)convertView.findViewById(R.id.tv_Question);
			viewhold.wb_Question_Replay = (WebView)convertView.findViewById(R.id.wb_Question_Replay);
			
			convertView.setTag(viewhold);
		}else {
			viewhold=(Viewhold) convertView.getTag();
		}
		
		// Titles are numbered from 1, so position 0 shows "1.Title".
		viewhold.tv_Question.setText((position+1)+"."+usingHelpListBeans.get(position).Title);
		// The description is wrapped in a small page before loading, so its images scale down to
		// the row's width.
		viewhold.wb_Question_Replay.loadDataWithBaseURL(null,getSing_Column(usingHelpListBeans.get(position).Description), "text/html","utf-8", null);
		
		return convertView;
	}
	
	class Viewhold {
		public TextView tv_Question;
		public WebView wb_Question_Replay;
	}

	String getSing_Column(String string){
		// The style caps every img at the page width and keeps its proportions through height
		// auto; the text goes into the body as it is, unescaped.
		String Description="<html><head><style type=\"text/css\">img{max-width:100%;height:auto;} </style></head><body>"+string+"</body></html>";
		return Description;
	}
}
