/*
 * Shows the bookable days for a service and, for the chosen day, its time slots, then returns the
 * chosen day and slot to the caller. initBusiness requests the schedule for
 * ConfirmServiceOrderActivity.serviceId, and the reply fills the horizontal day list and the slot
 * grid for the first day, preselecting both. Tapping a day marks it selected, reloads the grid
 * with that day's slots and clears the chosen slot. Tapping a slot selects it only when the slot
 * still has room. The confirm button checks the date adapter and returns week_Bean and time_Bean
 * as serializable extras with result code RESULT_FIRST_USER + 1.
 */
package com.telmevo.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.order.ConfirmServiceOrderActivity;
import com.telmevo.adapter.ServiceDateListAdapter;
import com.telmevo.adapter.ServiceWeekListAdapter;
import com.telmevo.request.bean.RequestServicetimeListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseArrayOnther;
import com.telmevo.response.bean.ResponseServicetimeListBean;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.HorizontalListView;
import com.telmevo.view.NoScrollGridView;
import com.telmevo.view.ToastUtil;

public class ServiceTimeListActivity extends BaseSwipeActivity implements View.OnClickListener {

	private ServiceDateListAdapter									_mAdapter_SD;
	private ServiceWeekListAdapter									_mAdapter_SW;
	private TextView												tv_Confirm_Service_Time;
	private HorizontalListView												lv_Week_List;
	private NoScrollGridView												gv_Service_Date;
	/**
	 * Holds the parsed reply; day positions in the week list index into its data, because that
	 * same trimmed list is handed to the week adapter.
	 */
	private ResponseBaseArrayOnther<ResponseServicetimeListBean>	responseBaseArrayOnther;
	/**
	 * week_Bean and time_Bean are the current day and slot to return; time_Bean stays null until a
	 * slot is preselected or tapped.
	 */
	private ResponseServicetimeListBean								week_Bean;
	private ResponseServicetimeListBean.ST	time_Bean;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_service_time_list_;
	}

	@Override
	protected void initViews() {
		tv_Confirm_Service_Time = getTextView(R.id.tv_Confirm_Service_Time);
		setTitleName("选择服务时间");
		lv_Week_List = (HorizontalListView) findViewById(R.id.lv_Week_List);
		gv_Service_Date = (NoScrollGridView) findViewById(R.id.gv_Service_Date);
		ViewGroup.LayoutParams layoutParams = lv_Week_List.getLayoutParams();
		// The day strip spans the full screen width and an eighth of its height, for example 240
		// px on a screen 1920 px tall (integer division).
		layoutParams.width = ScreenUtils.getScreenWidth(this);
		layoutParams.height = ScreenUtils.getScreenHeight(this) * 1 / 8;
		lv_Week_List.setLayoutParams(layoutParams);
	}

	@Override
	protected void initBusiness() {
		_mAdapter_SW = new ServiceWeekListAdapter(this);
		lv_Week_List.setAdapter(_mAdapter_SW);
		_mAdapter_SD = new ServiceDateListAdapter(this);
		gv_Service_Date.setAdapter(_mAdapter_SD);

		RequestServicetimeListBean _bean = new RequestServicetimeListBean();
		// The service id is read from a static field of ConfirmServiceOrderActivity, so that field
		// has to be set before this screen opens.
		_bean.GoodsID = ConfirmServiceOrderActivity.serviceId;
		TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_SERVICE_TIME_LIST_, _bean), new GetServiceTimeListResponseListener());
	}

	@Override
	protected void initEvents() {
		tv_Confirm_Service_Time.setOnClickListener(this);
		lv_Week_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击切换周的列表item
				for (int i = 0; i < _mAdapter_SW.getList().size(); i++) {
					if (i == position) {
						_mAdapter_SW.getList().get(i).isSelect = true;
					} else {
						_mAdapter_SW.getList().get(i).isSelect = false;
					}
				}
				_mAdapter_SW.notifyDataSetChanged();
				_mAdapter_SD.setDataDown(responseBaseArrayOnther.data.get(position).ServiceTime);// 点击item后，预约时间点也要刷新
				week_Bean = _mAdapter_SW.getList().get(position);
				// Drops the slot chosen under the previous day, since the grid now shows another
				// day's slots.
				time_Bean = null;
			}
		});
		gv_Service_Date.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击切换时间点的列表item，仅当该时间点未约满时才切换
				for (int i = 0; i < _mAdapter_SD.getList().size(); i++) {
					// The test looks only at the tapped slot and not at i. With ServiceCount "3"
					// and Stock "3" it fails on every pass and no selection changes. With "2" and
					// "3" the tapped slot becomes the only selected one and time_Bean is set.
					if(Integer.parseInt(_mAdapter_SD.getItem(position).ServiceCount) < Integer.parseInt(_mAdapter_SD.getItem(position).Stock)){
						if (i == position) {
							time_Bean = _mAdapter_SD.getList().get(position);
							_mAdapter_SD.getList().get(i).isSelect = true;
						} else {
							_mAdapter_SD.getList().get(i).isSelect = false;
						}
					}
				}
				_mAdapter_SD.notifyDataSetChanged();

			}
		});
	}

	@Override
	protected boolean needleftButton() {
		return true;
	}

	@Override
	protected boolean needRightButton() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Confirm_Service_Time:// 确认时间点点击
			// isCanYuYue is checked first, so its message takes precedence over the
			// missing-selection one; only when both pass are the extras set and the screen closed
			// with RESULT_FIRST_USER + 1 (that is 2).
			if(_mAdapter_SD.isCanYuYue()){
				if(_mAdapter_SD.isSelectYuYue()){
					Bundle bundle = new Bundle();
					bundle.putSerializable("select_week_bean", week_Bean);
					bundle.putSerializable("select_time_bean", time_Bean);
					setResult(Activity.RESULT_FIRST_USER + 1, new Intent().putExtras(bundle));
					finish();
				}else{
					ToastUtil.showToast("请选择预约时间点。");
				}
			}else{
				ToastUtil.showToast("当天预约已经满，请选择其他日期预约。");
			}
			break;
		}
	}

	@Override
	protected boolean needSwipeBack() {
		return false;
	}

	class GetServiceTimeListResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// Here 10004 only shows the server message; any other non-zero status leaves both
			// lists empty.
			switch (base.status) {
			case 0:
				// The same response string is parsed twice: first as the base type to read status,
				// then into the typed array wrapper.
				responseBaseArrayOnther = JSON.parseObject(response, new TypeReference<ResponseBaseArrayOnther<ResponseServicetimeListBean>>() {
				});
				if(responseBaseArrayOnther.data.size() != 0)// 丢弃返回的第一条数据
					responseBaseArrayOnther.data.remove(0);
				_mAdapter_SW.setDataDown(responseBaseArrayOnther.data);// 周列表
				// Preselects the first remaining day and its first time slot; with no day left the
				// grid stays empty, and a day without slots leaves time_Bean unset.
				if(responseBaseArrayOnther.data.size() == 0)
					break;
				_mAdapter_SD.setDataDown(responseBaseArrayOnther.data.get(0).ServiceTime);// 默认显示第一天下的预约时间点
				week_Bean = _mAdapter_SW.getList().get(0);
				if(_mAdapter_SD.getList().size() != 0)
					time_Bean = _mAdapter_SD.getList().get(0);
				break;
			case 10004:
				ToastUtil.showToast(base.msg);
				break;
			}
		}
	}
}
