/*
 * Shows the signed-in user's address list and a VIP code image. The address list is fetched with
 * the logged-in user's ID in initBusiness. It is fetched again when the add-address screen returns
 * result 1 for request 0, or when a message reaches the handler given to the adapter. Each reply
 * replaces the adapter's data, and a reply with status 10004 opens the login screen instead. The
 * VIP request sends the user's ID when logged in and "0" otherwise, and its reply is shown in the
 * image view.
 */
package com.telmevo.activity.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.order.AddOrEditAddressActivity;
import com.telmevo.adapter.AddressListAdapter;
import com.telmevo.request.bean.RequestAddressListBean;
import com.telmevo.request.bean.RequestGetVIPCodeBean;
import com.telmevo.response.bean.ResponseAddressListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类说明	      个人信息
 */
public class PersonInfoActivity extends BaseSwipeActivity implements View.OnClickListener{

	private ListView lv_Address_List;
	private RelativeLayout re_Add_Address;
	private AddressListAdapter _mAdapter;
	private ImageView image_VIP_;
	
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_person_info_;
	}
	
	@Override
	protected void initViews() {
		
		setTitleName("个人信息");
		
		lv_Address_List = getListView(R.id.lv_Address_List);
		re_Add_Address = getRelativeLayout(R.id.re_Add_Address);
		
		image_VIP_ = getImageView(R.id.image_VIP_);
		ViewGroup.LayoutParams _params = image_VIP_.getLayoutParams();
		// Width is the screen width less 20dp, and height is five-eighths of that. E.g. a 1080px
		// screen at density 3 loses 60px, giving 1020 by 637 after integer division.
		_params.width = ScreenUtils.getScreenWidth(this)-ScreenUtils.dip2px(this, 20);
		_params.height = (ScreenUtils.getScreenWidth(this)-ScreenUtils.dip2px(this, 20))*5/8;
		image_VIP_.setLayoutParams(_params);
	}

	@Override
	protected void initBusiness() {
		
		// The "mark" extra defaults to 2 when absent. The handler passed here lets the adapter
		// trigger a list reload.
		_mAdapter = new AddressListAdapter(this, handle_Referesh_Address_List, getIntent().getIntExtra("mark", 2));
		lv_Address_List.setAdapter(_mAdapter);
		
		RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);
		// The list request goes through getData, whose listener dismisses the progress dialog. The
		// VIP request below uses getDataNoDialog, and its listener leaves the dialog alone.
		TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean), new GetAddressListResponseListener());
		
		//获取VIP特权码
		if (UrlAddr.loginState()) {
			
			// When logged in, the request carries the user's own ID; otherwise it carries the
			// literal "0".
			_Bean = new RequestGetVIPCodeBean(TApplication.getInstance().loginbean().ID);
			
		} else {
			
			_Bean = new RequestGetVIPCodeBean("0");
			
		}
		TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_VIP_CODE_, _Bean), new GetVipCodeResponseListener());
	}

	@Override
	protected void initEvents() {
		re_Add_Address.setOnClickListener(this);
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
	
	/**
	 * Holds the VIP request built in initBusiness; only that method writes it.
	 */
	private RequestGetVIPCodeBean _Bean;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with result code 1 triggers a reload; code 0 is the add-address
		// launch in onClick. Any other pair leaves the list unchanged.
		if (requestCode == 0 && resultCode == 1) {
			RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);
			TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean), new GetAddressListResponseListener());
		}
	}
	
	/**
	 * Reloads the address list for the current user on any message, ignoring its what and
	 * arguments. This is the hook the adapter receives.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handle_Referesh_Address_List = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);
			TApplication.getInstance().getData(PersonInfoActivity.this, UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean), new GetAddressListResponseListener());
		}
		
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_Add_Address:
			
			Bundle bundle_Add_ = new Bundle();
			bundle_Add_.putBoolean("add", true);
			// Launched with the "add" flag true and request code 0, which onActivityResult checks.
			startActivityForResult(AddOrEditAddressActivity.class, 0, bundle_Add_);
			
			break;
		default:
			break;
		}
	}
	
	class GetAddressListResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// Status 0 replaces the adapter data with the parsed array. An empty array still
			// clears the list and also shows a toast. 10004 opens login, and any other status is
			// ignored with no message.
			if (base.status == 0) {
				List<ResponseAddressListBean> beans = JSON.parseArray(base.data, ResponseAddressListBean.class);
				_mAdapter.setDataDown(beans);
				if (beans.size() == 0) {
					ToastUtil.showToast("地址列表为空，请手动添加地址。");
				}
			}else if (base.status == 10004) {
				startActivity(LoginActivity.class);
			}
		}
	}
	
	/**
	 * 获取VIP特权码
	 */
	class GetVipCodeResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// The data string is passed straight to the image loader as the image source, without
			// checking status.
			ImageLoader.getInstance().displayImage(base.data, image_VIP_, getImageOption());
		}
	}
	
}
