/*
 * Shows a help list with a footer holding a customer-service phone number and working hours.
 * initBusiness sends three independent requests: one page of up to 100 help entries, and two
 * configuration lookups by code, "115" for the phone and "114" for the hours. Each reply fills its
 * own view, so the replies may arrive in any order. Tapping the phone row asks for confirmation,
 * then places a call to whatever number the footer shows at that moment.
 */
package com.telmevo.activity.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.UsingHelpListAdapter;
import com.telmevo.request.bean.RequestGetconfigration;
import com.telmevo.request.bean.RequestUsingHelpBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseArrayOnther;
import com.telmevo.response.bean.ResponseUsingHelpBean;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.widget.ZDYDialog;

/**
 * 类说明	          使用帮助
 */
public class UsingHelpActivity extends BaseSwipeActivity implements View.OnClickListener{

	/**
	 * Receives the help entries. It is created in initViews and set on the list there.
	 */
	private UsingHelpListAdapter _mAdapter;
	
	/**
	 * 分页页码
	 */
	private String PagerIndex = "1";
	
	/**
	 * 分页参数
	 */
	private String PagerSize = "100";
	
	private ListView lv_Using_Help_List;
	
	private RelativeLayout re_Telephone;
	
	private TextView tv_Telephone;
	
	private TextView tv_Time_;
	
	private View layout_Foot_;
	
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_using_help_;
	}

	@Override
	protected void initViews() {
		
		setTitleName("使用帮助");
		
		// Inflated without a parent, so it takes no layout params from the list until it is added
		// as a footer.
		layout_Foot_ = LayoutInflater.from(this).inflate(R.layout.layout_using_help_foot_, null);
		tv_Telephone = (TextView) layout_Foot_.findViewById(R.id.tv_Telephone);
		tv_Time_ = (TextView) layout_Foot_.findViewById(R.id.tv_Time_);
		re_Telephone = (RelativeLayout) layout_Foot_.findViewById(R.id.re_Telephone);
		
		_mAdapter = new UsingHelpListAdapter(this);
		lv_Using_Help_List = getListView(R.id.lv_Using_Help_List);
		ViewGroup.LayoutParams _params = lv_Using_Help_List.getLayoutParams();
		// Fixes the list height at the screen height less 50dp.
		_params.height = ScreenUtils.getScreenHeight(this)-ScreenUtils.dip2px(this, 50);
		lv_Using_Help_List.setLayoutParams(_params);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		lv_Using_Help_List.addFooterView(layout_Foot_);
		lv_Using_Help_List.setAdapter(_mAdapter);
	}

	@Override
	protected void initBusiness() {
		
		RequestUsingHelpBean bean = new RequestUsingHelpBean();
		// Paging values are sent as strings. Only page one is requested, and nothing here asks for
		// further pages.
		bean.PagerIndex = PagerIndex;
		bean.PagerSize = PagerSize;
		TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.USING_HELP_, bean), new GetUsingHelpListResponseListener());
		
		/**
		 * 获取客服电话
		 */
		RequestGetconfigration getconfigration115 = new RequestGetconfigration();
		getconfigration115.CodeID = "115";
		// The code string travels in both the request and the listener, which uses it to pick the
		// target view.
		TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, getconfigration115), new GetConfigrationResponseListener("115"));
		
		/**
		 * 客服工作时间
		 */
		RequestGetconfigration getconfigration114 = new RequestGetconfigration();
		getconfigration114.CodeID = "114";
		TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, getconfigration114), new GetConfigrationResponseListener("114"));
	}

	@Override
	protected void initEvents() {
		re_Telephone.setOnClickListener(this);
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
	
	class GetUsingHelpListResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			// The anonymous TypeReference subclass keeps the generic element type, so data is
			// parsed into ResponseUsingHelpBean items rather than plain JSON objects.
			ResponseBaseArrayOnther<ResponseUsingHelpBean> bean = JSON.parseObject(response, new TypeReference<ResponseBaseArrayOnther<ResponseUsingHelpBean>>() {});
			_mAdapter.setDataDown(bean.data);
		}
	}
	
	/**
	 * One listener type serves both configuration lookups. The code given at construction decides
	 * which footer text receives data.
	 */
	class GetConfigrationResponseListener implements Response.Listener<String>{
		
		private String code;
		
		public GetConfigrationResponseListener(String code) {
			this.code = code;
		}
		
		@Override
		public void onResponse(String response) {
			
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			
			// The code must be a decimal integer string. Any code other than 115 or 114 drops the
			// reply.
			switch (Integer.parseInt(code)) {
			case 115://客服电话
				tv_Telephone.setText(base.data);
				break;
			case 114://客服工作时间
				// The hours are shown after a fixed label. The phone above is shown bare, since
				// its text is reused to dial.
				tv_Time_.setText("客服工作时间："+base.data);
				break;
			default:
				break;
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_Telephone://客服电话
			// Nothing happens until the "115" reply has set a non-empty number.
			if (!TextUtils.isEmpty(tv_Telephone.getText().toString())) {
				ZDYDialog.Builder builder_KeFu = new ZDYDialog.Builder(this);
				builder_KeFu.setMessage("确认拔打此电话: " + tv_Telephone.getText().toString() + " 吗？");
				builder_KeFu.setTitle("提示");
				builder_KeFu.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The number is read again when the call button is pressed, not when the
						// dialog was built. ACTION_CALL dials at once without opening the dialer,
						// and Android requires the CALL_PHONE permission for it.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_Telephone.getText().toString()));
				        startActivity(intent);
				        dialog.dismiss();
					}
				});
				builder_KeFu.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder_KeFu.create().show();
			}
			
			break;

		default:
			break;
		}

	}
	
}
