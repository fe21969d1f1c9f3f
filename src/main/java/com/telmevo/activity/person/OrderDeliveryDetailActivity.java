/*
 * Shows shipment tracking for one order in a WebView. initBusiness reads a logistics company code
 * and a tracking number from the intent, and initEvents uses them. When both are non-empty,
 * initEvents requests the logistics detail; otherwise it only shows a failure toast. The listener
 * toasts the server message. On status 0 it parses the nested data for LogisticsUrl and loads it
 * into the WebView that initViews configured. webViewClient keeps http and https navigation inside
 * that WebView.
 */
package com.telmevo.activity.person;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.request.bean.RequestGetLogisticsDetailBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetLogisticsDetailBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

public class OrderDeliveryDetailActivity extends BaseSwipeActivity {
	private String extra_LogisticsCode;
	private String extra_LogisticsNo;
	private WebView wb_Logistics_Detail;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_order_delivery_detail_;
	}

	@Override
	protected void initViews() {
		setTitleName("物流详情");
		wb_Logistics_Detail = getWebView(R.id.wb_Logistics_Detail);
		// JavaScript is enabled and may open windows, and the wide viewport with overview mode
		// fits the page to the screen width.
		wb_Logistics_Detail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wb_Logistics_Detail.getSettings().setJavaScriptEnabled(true);
		// webViewClient is a field initializer, so it is already set when initViews runs.
		wb_Logistics_Detail.setWebViewClient(webViewClient);
		wb_Logistics_Detail.getSettings().setUseWideViewPort(true);
		wb_Logistics_Detail.getSettings().setLoadWithOverviewMode(true);
	}

	@Override
	protected void initBusiness() {
		extra_LogisticsCode = getIntent().getStringExtra("extra_LogisticsCode");
		extra_LogisticsNo = getIntent().getStringExtra("extra_LogisticsNo");
	}

	@Override
	protected void initEvents() {
		RequestGetLogisticsDetailBean getLogisticsDetailBean = new RequestGetLogisticsDetailBean();
		// Type carries the company code and postid the tracking number.
		getLogisticsDetailBean.Type = extra_LogisticsCode;
		getLogisticsDetailBean.postid = extra_LogisticsNo;
		// A missing extra is null, and equals would then throw; an empty string in either extra
		// skips the request.
		if (!extra_LogisticsCode.equals("") && !extra_LogisticsNo.equals("")) {
			TApplication.getInstance().getData(
					this,
					UrlAddr.requestUrl(UrlAddr.GET_LOGISTICS_DETAIL_, getLogisticsDetailBean),
					new GetLogisticsDetailResponseListener());
		} else {
			ToastUtil.showToast("查询失败");
		}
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

	class GetLogisticsDetailResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			// The reply is parsed twice: first the envelope, then its data string as the logistics
			// bean.
			ResponseBase baseBean = JSON.parseObject(response, ResponseBase.class);
			// The message is shown whatever the status.
			Toast.makeText(OrderDeliveryDetailActivity.this, baseBean.msg, Toast.LENGTH_SHORT).show();
			if (baseBean.status == 0) {
				ResponseGetLogisticsDetailBean getLogisticsDetailBean = JSON.parseObject(baseBean.data,
						ResponseGetLogisticsDetailBean.class);
				wb_Logistics_Detail.loadUrl(getLogisticsDetailBean.LogisticsUrl);
			}
		}
	}

	WebViewClient webViewClient = new WebViewClient() {
		private boolean bol = false;

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links reload in this WebView; any other scheme is dropped, since true
			// is returned in every case.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	};
}
