/*
 * Lets the user spend points against an order and returns the resulting money value to the calling
 * activity. On creation it loads the member's point total and an HTML remark.
 * GetMyScoreResponseListener fills my_All_Integral, which onClick then uses as the upper bound for
 * the entered amount. The exchange reply is capped at the order total passed in as
 * extra_All_Price. Both the exchange path and the opt-out button finish with result code
 * RESULT_FIRST_USER + 2 and the extras integral_MRB and integral.
 */
package com.telmevo.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.request.bean.RequestExchangeScoreBean;
import com.telmevo.request.bean.RequestGetMyScoreBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetMyScoreBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

public class ServiceIntegralUseActivity extends BaseSwipeActivity implements View.OnClickListener {
	private EditText	et_Integral_Number;
	private int			my_All_Integral	= 0;
	private TextView	tv_My_Integral, tv_All_Price, tv_DuiHuan, tv_Use_Integral_No;
	private WebView		wb_BeiZhu;
	/**
	 * exchange_Integral is kept from the click so the exchange reply can return, as integral, the
	 * exact text the user entered.
	 */
	private String		extra_All_Price, exchange_Integral = "";
	private InputMethodManager	imm;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_service_integral_use_;
	}

	@Override
	protected void initViews() {
		setTitleName("积分使用");
		et_Integral_Number = getEditText(R.id.et_Integral_Number);
		tv_My_Integral = getTextView(R.id.tv_My_Integral);
		tv_All_Price = getTextView(R.id.tv_All_Price);
		wb_BeiZhu = getWebView(R.id.wb_BeiZhu);
		tv_DuiHuan = getTextView(R.id.tv_DuiHuan);
		tv_Use_Integral_No = getTextView(R.id.tv_Use_Integral_No);
	}

	@Override
	protected void initBusiness() {
		// The order total arrives as a string from the caller; it is shown here and later parsed
		// as a float to cap the exchange result.
		extra_All_Price = getIntent().getStringExtra("extra_All_Price");
		tv_All_Price.setText("订单总金额：￥" + extra_All_Price);
		
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Fetches the score without a progress dialog; the reply goes to
		// GetMyScoreResponseListener, which sets the bound the exchange button checks against.
		TApplication
				.getInstance()
				.getDataNoDialog(
						this,
						UrlAddr.requestUrl(
								UrlAddr.GET_MY_SCORE_,
								new RequestGetMyScoreBean(TApplication
										.getInstance().loginbean().ID)),
						new GetMyScoreResponseListener());
	}

	@Override
	protected void initEvents() {
		tv_DuiHuan.setOnClickListener(this);
		tv_Use_Integral_No.setOnClickListener(this);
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
		case R.id.tv_DuiHuan:
			// Closes the soft keyboard opened by the amount field before the entry is checked.
			if(imm.isActive())
				imm.hideSoftInputFromWindow(tv_DuiHuan.getWindowToken(), 0);
			if (TextUtils.isEmpty(et_Integral_Number.getText().toString())) {
				ToastUtil.showToast("请输入积分");
			} else {
				// The entered amount must lie between 0 and the total loaded by
				// GetMyScoreResponseListener; until that reply arrives my_All_Integral is 0, so
				// only 0 passes. The digits are read as a double, so a number too long for int is
				// refused as over the total.
				if (Double.parseDouble(et_Integral_Number.getText().toString()) <= my_All_Integral && Double.parseDouble(et_Integral_Number.getText().toString()) >= 0) {
					// Without a login the request is not sent and the login screen opens instead,
					// so after returning the user has to tap again.
					if (UrlAddr.loginState()) {
						exchange_Integral = et_Integral_Number.getText().toString();
						RequestExchangeScoreBean _ExchangeScore = new RequestExchangeScoreBean();
						_ExchangeScore.ExchangeScore = exchange_Integral;
						_ExchangeScore.MemberID = TApplication.getInstance().loginbean().ID;
						// The reply goes to ExchangeScoreResponseListener, which dismisses the
						// progress dialog before reading the status.
						TApplication
								.getInstance()
								.getData(this, UrlAddr.requestUrl(UrlAddr.EXCHANGE_SCORE_, _ExchangeScore), new ExchangeScoreResponseListener());
					} else {
						startActivity(LoginActivity.class);
					}
				} else {
					ToastUtil.showToast("请按规定输入积分");
				}
			}
			break;
		case R.id.tv_Use_Integral_No:
			Bundle bundle = new Bundle();
			// Opting out sends "0" for both extras under the same result code, RESULT_FIRST_USER +
			// 2 (that is 3), that a completed exchange uses.
			bundle.putString("integral_MRB", "0");
			bundle.putString("integral", "0");
			setResult(Activity.RESULT_FIRST_USER + 2, new Intent().putExtras(bundle));
			finish();
			break;
		}
	}

	@Override
	protected boolean needSwipeBack() {
		return true;
	}

	class ExchangeScoreResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// Status 0 is success with the money value in data; 10004 opens login, 110 and -1 show
			// a message and keep the screen open, and any other status does nothing.
			switch (base.status) {
			case 0:
				
				// Caps the value at the order total: with extra_All_Price "50" and data "80" the
				// caller gets integral_MRB "50", while data "30" gives "30". In both branches
				// integral carries the points the user entered.
				if(Float.parseFloat(base.data) > Float.parseFloat(extra_All_Price)){
					ToastUtil.showToast("本次最多兑换金额￥" + extra_All_Price + "，" + "本次兑换金额￥：" + base.data);
					Bundle bundle = new Bundle();
					bundle.putString("integral_MRB", extra_All_Price);
					bundle.putString("integral", exchange_Integral);
					setResult(Activity.RESULT_FIRST_USER + 2, new Intent().putExtras(bundle));
					finish();
				}else{
					ToastUtil.showToast("本次兑换金额￥：" + base.data);
					Bundle bundle = new Bundle();
					bundle.putString("integral_MRB", base.data);
					bundle.putString("integral", exchange_Integral);
					setResult(Activity.RESULT_FIRST_USER + 2, new Intent().putExtras(bundle));
					finish();
				}

				break;
			case 10004:
				startActivity(LoginActivity.class);
				break;
			case 110:
				ToastUtil.showToast("积分不足，请重新输入");
				break;
			case -1:
				ToastUtil.showToast("积分兑换失败");
				break;
			}

		}
	}

	class GetMyScoreResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			switch (base.status) {
			case 0:
				ResponseGetMyScoreBean getMyScoreBean = JSON.parseObject(base.data, ResponseGetMyScoreBean.class);
				// Score may carry a fraction, which the cast drops, so "123.9" becomes 123 and
				// only the whole part can be spent.
				my_All_Integral = (int) Double.parseDouble(getMyScoreBean.Score);
				tv_My_Integral.setText("当前用户总积分：" + my_All_Integral);
				// Remark is rendered as HTML with a null base URL.
				wb_BeiZhu.loadDataWithBaseURL(null, getMyScoreBean.Remark, "text/html", "utf-8", null);

				break;
			case 10004:
				startActivity(LoginActivity.class);
				break;
			}
		}

	}
}
