/*
 * Shows a full-screen bottom dialog listing cities. Tapping a city saves it as JSON under the
 * "location_city_bean" preference key, sends what=1 to the caller's handler and closes. canTouch
 * decides whether back or an outside tap may close it. The four-argument constructor supplies the
 * list and handler that onCreate and the tap need.
 */
package com.telmevo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telmevo.R;
import com.telmevo.adapter.LocationCityAdapter;
import com.telmevo.response.bean.ResponseGetServiceCityListBean;
import com.telmevo.tool.ConfigUtil;
import com.telmevo.tool.ScreenUtils;

import java.util.List;

/**
 * 周边城市
 */
public class LocationCityDialog extends Dialog {
	
	public Activity activity;
	public LocationCityAdapter _mAdapter;
	public ListView lv_Location_List;
	public List<ResponseGetServiceCityListBean> cityListBeans;
	public Handler _selsect_City_Handle;
	public boolean canTouch;

	public LocationCityDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Sets only the activity; the list, handler and canTouch come from the four-argument
	 * constructor.
	 */
	public LocationCityDialog(Activity activity) {
		this(activity, R.style.App_Share_Dialog);
		this.activity = activity;
	}

	public LocationCityDialog(Activity activity,
			List<ResponseGetServiceCityListBean> cityListBeans,
			Handler _selsect_City_Handle, boolean canTouch) {
		this(activity, R.style.App_Share_Dialog);
		this.activity = activity;
		this.cityListBeans = cityListBeans;
		this._selsect_City_Handle = _selsect_City_Handle;
		this.canTouch = canTouch;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_location_city_);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1;
		lp.gravity = Gravity.BOTTOM;
		lp.width = ScreenUtils.getScreenWidth(activity);
		lp.height = ScreenUtils.getScreenHeight(activity);
		window.setAttributes(lp);

		// With canTouch false, the user can leave only by picking a city.
		setCancelable(canTouch);
		setCanceledOnTouchOutside(canTouch);

		lv_Location_List = (ListView) findViewById(R.id.lv_Location_List);
		_mAdapter = new LocationCityAdapter(activity);
		lv_Location_List.setAdapter(_mAdapter);
		_mAdapter.setDataDown(cityListBeans);
		lv_Location_List
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The preference is written before the message is sent, so the handler can
						// read the new city from it.
						ConfigUtil.putString("location_city_bean",
								JSON.toJSONString(cityListBeans.get(position)));
						_selsect_City_Handle.sendEmptyMessage(1);
						dismiss();
					}
				});
	}
}
