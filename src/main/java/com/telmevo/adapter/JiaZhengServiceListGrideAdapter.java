/*
 * Backs the grid of services inside one service-type row. Each cell shows an icon loaded through
 * ImageLoader, a name and a remark, and is sized to half or a third of the screen width. The
 * Viewhold kept as each cell's tag is also that cell's click listener, and getView stores the
 * bound position in it, so a tap reads the item the cell currently shows. A tap opens
 * ServiceDetailActivity with the item's name and ID. If the ID is not a positive whole number, it
 * shows a hint toast instead.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.activity.service.ServiceDetailActivity;
import com.telmevo.response.bean.ResponseGetJiaZhengServiceListBean;
import com.telmevo.tool.Constant;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.view.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 家政服务GrideAdapter
 */
public class JiaZhengServiceListGrideAdapter extends BaseAdapter {
	public DisplayImageOptions options;
	public Activity activity;

	/**
	 * Filled by setDataDown, which the parent list adapter calls for every row it binds. It is
	 * null until then, which gives a count of zero.
	 */
	List<ResponseGetJiaZhengServiceListBean.SV> jiazhengSerViceBeans;

	public JiaZhengServiceListGrideAdapter(Activity activity,
			DisplayImageOptions options) {
		this.activity = activity;
		this.options = options;
	}

	/**
	 * Clears the held list, then copies in every given item and redraws the grid.
	 */
	public void setDataDown(List<ResponseGetJiaZhengServiceListBean.SV> jiazhengSerViceBeans) {
		if (this.jiazhengSerViceBeans == null) {
			this.jiazhengSerViceBeans = new ArrayList<ResponseGetJiaZhengServiceListBean.SV>();
		}
		this.jiazhengSerViceBeans.clear();
		this.jiazhengSerViceBeans.addAll(jiazhengSerViceBeans);
		notifyDataSetChanged();
	}

	public void setDataUp(List<ResponseGetJiaZhengServiceListBean.SV> jiazhengSerViceBeans) {
		if (this.jiazhengSerViceBeans == null) {
			this.jiazhengSerViceBeans = new ArrayList<ResponseGetJiaZhengServiceListBean.SV>();
		}
		this.jiazhengSerViceBeans.addAll(jiazhengSerViceBeans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jiazhengSerViceBeans == null ? 0 : jiazhengSerViceBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return jiazhengSerViceBeans != null
				&& jiazhengSerViceBeans.size() >= position + 1 ? jiazhengSerViceBeans
				.get(position) : null;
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
			convertView = LayoutInflater.from(activity.getBaseContext())
					.inflate(R.layout.item_jiazheng_service_grid_list_, null);

			viewhold.service_Li = (LinearLayout) convertView
					.findViewById(R.id.service_Li);

			viewhold.service_Image = (ImageView) convertView
					.findViewById(R.id.service_Image);

			viewhold.service_Name = (TextView) convertView
					.findViewById(R.id.service_Name);

			viewhold.service_Remark = (TextView) convertView
					.findViewById(R.id.service_Remark);

			// Registered once per inflated cell. The listener finds its item through the position
			// field, which is refreshed on every bind.
			viewhold.service_Li.setOnClickListener(viewhold);

			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		// Must be set on every bind, including for recycled views. Otherwise a tap would open the
		// item this cell showed before.
		viewhold.position = position;

		ViewGroup.LayoutParams layoutParams = viewhold.service_Li.getLayoutParams();
		ViewGroup.LayoutParams imageParams = viewhold.service_Image.getLayoutParams();
		// The width is read on every bind. At or below Constant.width a cell is half the screen
		// wide, otherwise a third, using integer division: a 1081-pixel screen above the threshold
		// gives 1081 * 1 / 3 = 360. Height is always twice the image's layout height, so an image
		// height of 100 gives a cell 200 high.
		if (ScreenUtils.getScreenWidth(activity) <= Constant.width) {
			layoutParams.width = ScreenUtils.getScreenWidth(activity) * 1 / 2;
			layoutParams.height = imageParams.height * 2;
		} else {
			layoutParams.width = ScreenUtils.getScreenWidth(activity) * 1 / 3;
			layoutParams.height = imageParams.height * 2;
		}
		viewhold.service_Li.setLayoutParams(layoutParams);

		viewhold.service_Name.setText(jiazhengSerViceBeans
				.get(position).Name);
		viewhold.service_Remark.setText(jiazhengSerViceBeans
				.get(position).Remark);

		// The icon URL comes from the item's Icon field and is drawn with the options passed in at
		// construction.
		ImageLoader.getInstance().displayImage(
				jiazhengSerViceBeans.get(position).Icon,
				viewhold.service_Image, options);

		return convertView;
	}

	class Viewhold implements View.OnClickListener {
		// 服务项布局
		public LinearLayout service_Li;

		// 服务图片
		public ImageView service_Image;

		// 服务名称
		public TextView service_Name;

		// 服务备注
		public TextView service_Remark;

		public int position;

		@Override
		public void onClick(View view) {
			// Stays 0 when ID is null or not a whole number, because parseInt throws and the
			// exception is ignored. A value of 0 or a negative ID both lead to the toast branch.
			int service_Id = 0;
			try {
				service_Id = Integer
						.parseInt(jiazhengSerViceBeans.get(position).ID);
			} catch (Exception e) {
			}
			if (service_Id > 0) {
				Intent _mIntent = new Intent(activity,
						ServiceDetailActivity.class);

				Bundle _mBundle = new Bundle();
				_mBundle.putString("service_Name",
						jiazhengSerViceBeans.get(position).Name);
				// The ID is passed on as the original string, not as the parsed int.
				_mBundle.putString("service_Id",
						jiazhengSerViceBeans.get(position).ID);

				_mIntent.putExtras(_mBundle);
				activity.startActivity(_mIntent);

			} else {
				ToastUtil.showToast(Constant.Service_Detail_Hint);
			}
		}
	}
}
