/*
 * Shows the logged-in member's saved addresses in a pull-to-refresh list. Every reload builds the
 * same request from the login bean's ID and sends it with a GetAddressListResponseListener, which
 * parses the reply and hands the list to the adapter. A reload happens on start, on any message to
 * the handler the adapter receives, on a result code of 1 from the add screen, and 2000 ms after a
 * pull gesture. initBusiness and initEvents use views found in initViews, so initViews must run
 * first.
 */
package com.telmevo.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.adapter.AddressListAdapter;
import com.telmevo.request.bean.RequestAddressListBean;
import com.telmevo.response.bean.ResponseAddressListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

import java.util.List;

public class AddressListActivity extends BaseSwipeActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	
	
	private SwipeRefreshLayout swipe_container;
	private ListView lv_Address_List;
	private AddressListAdapter _mAdapter;
	private TextView tv_Add_Address;
	
	@SuppressLint("HandlerLeak")
	private Handler handle_Referesh_Address_List = new Handler(){
		public void handleMessage(Message msg) {
			RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);
			TApplication.getInstance().getData(AddressListActivity.this, UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean), new GetAddressListResponseListener());
		};
	};

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_address_list_;
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void initViews() {
		setTitleName("地址管理");
		swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// Only this file's own calls set these fields, so each method that touches them depends on
		// this method having run.
		lv_Address_List = getListView(R.id.lv_Address_List);
		tv_Add_Address = getTextView(R.id.tv_Add_Address);
		//顶部刷新的样式
		swipe_container.setColorScheme(android.R.color.holo_blue_bright, android.R
						.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
	}

	@Override
	protected void initBusiness() {
		// A missing "mark" extra becomes 0, which is also the value ConfirmGWSCGoodsOrderActivity
		// passes when it opens this screen.
		_mAdapter = new AddressListAdapter(this,handle_Referesh_Address_List,getIntent().getIntExtra("mark", 0));
		lv_Address_List.setAdapter(_mAdapter);
		RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);
		TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean), new GetAddressListResponseListener());
	}

	@Override
	protected void initEvents() {
		swipe_container.setOnRefreshListener(this);
		tv_Add_Address.setOnClickListener(this);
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
	protected boolean needSwipeBack() {
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the launch in onClick. Only result code 1 reloads the list; any
		// other code leaves it unchanged.
		if (requestCode == 0 && resultCode == 1) {
			RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);
			TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean), new GetAddressListResponseListener());
		}
	}
	
	class GetAddressListResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			// The dialog is dismissed before parsing, so it closes even when the status is neither
			// 0 nor 10004.
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// Status 0 replaces the adapter data, 10004 opens the login screen, and any other
			// status is ignored without feedback.
			if (base.status == 0) {
				List<ResponseAddressListBean> addressListBeans = JSON.parseArray(base.data, ResponseAddressListBean.class);
				_mAdapter.setDataDown(addressListBeans);
				// An empty list still replaces the old data, which clears the rows, and then the
				// toast explains the empty screen.
				if (addressListBeans.size() == 0) {
					ToastUtil.showToast("地址列表为空，请手动添加地址。");
				}
			}else if (base.status == 10004) {
				startActivity(LoginActivity.class);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Add_Address:
			Bundle bundle_Add_ = new Bundle();
			// The bundle carries add=true to the add/edit screen, and request code 0 routes its
			// result back to onActivityResult.
			bundle_Add_.putBoolean("add", true);
			startActivityForResult(AddOrEditAddressActivity.class, 0, bundle_Add_);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onRefresh() {
		// The spinner stays visible for 2000 ms. It is then cleared before the request is sent, so
		// it is already gone while the reply is pending.
		new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // 取消刷新
                swipe_container.setRefreshing(false);
                swipe_container.isRefreshing();
                RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);
                TApplication.getInstance().getData(AddressListActivity.this, UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean), new GetAddressListResponseListener());
            }
        }, 2000);
	}
}
