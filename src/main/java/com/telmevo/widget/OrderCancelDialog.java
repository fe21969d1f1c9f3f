/*
 * Asks for a reason before cancelling an order, shown centred at full screen width. Confirm with
 * an empty reason only shows a prompt. Otherwise it sends the reason with the order number and
 * closes at once, without waiting for the reply. The listener then shows the server's message and,
 * on status 0, sends what=1 to handler_Refresh so the owner can reload its orders.
 */
package com.telmevo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.request.bean.RequestCancelOrderBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetMyOrderListBean;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

/**
 * 订单取消
 */
public class OrderCancelDialog extends Dialog implements
		android.view.View.OnClickListener {

	private EditText et_Order_Cancel_Reason;
	private InputMethodManager imm;
	private ResponseGetMyOrderListBean responseGetMyOrderListBean;
	// 刷新订单状态
	private Handler handler_Refresh;

	public Activity activity;

	public OrderCancelDialog(Context context, int theme) {
		super(context, theme);
	}

	public OrderCancelDialog(Activity activity,
			ResponseGetMyOrderListBean responseGetMyOrderListBean,
			Handler handler_Refresh) {
		this(activity, R.style.App_Share_Dialog);
		this.activity = activity;
		this.responseGetMyOrderListBean = responseGetMyOrderListBean;
		this.handler_Refresh = handler_Refresh;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_order_cancel);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1;
		lp.gravity = Gravity.CENTER;
		lp.width = ScreenUtils.getScreenWidth(activity);
		window.setAttributes(lp);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		// Taken from the activity and used by each button to hide the keyboard before the dialog
		// closes.
		imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		et_Order_Cancel_Reason = (EditText) findViewById(R.id.et_Order_Cancel_Reason);

		findViewById(R.id.tv_Dismiss).setOnClickListener(this);
		findViewById(R.id.tv_Cancel).setOnClickListener(this);
		findViewById(R.id.tv_Confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_Dismiss:
			// The keyboard is hidden first, while the edit text still has a window token; once the
			// dialog is dismissed that token is gone.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(et_Order_Cancel_Reason.getWindowToken(), 0);
			}
			dismiss();
			break;
		// Cancel behaves the same as the dismiss button.
		case R.id.tv_Cancel:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(et_Order_Cancel_Reason.getWindowToken(), 0);
			}
			dismiss();
			break;
		case R.id.tv_Confirm:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(et_Order_Cancel_Reason.getWindowToken(), 0);
			}
			// TextUtils.isEmpty rejects only empty text, so a reason made only of spaces is still
			// sent.
			if (TextUtils.isEmpty(et_Order_Cancel_Reason.getText().toString())) {
				ToastUtil.showToast("请输入取消订单原因");
			} else {
				RequestCancelOrderBean bean = new RequestCancelOrderBean();
				bean.CancelReason = et_Order_Cancel_Reason.getText().toString();
				bean.MallOrderNo = responseGetMyOrderListBean.OrderNo;
				TApplication.getInstance().getDataNoDialog(
						activity,
						UrlAddr.requestUrl(UrlAddr.ORDER_CANCEL_, bean),
						new CancelOrderResponseListener());
				// The dialog closes as soon as the request is queued; the listener still runs
				// afterwards and uses the handler it holds.
				dismiss();
			}
			break;
		}
	}

	class CancelOrderResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResponseBase bean = JSON.parseObject(response, ResponseBase.class);
			ToastUtil.showToast(bean.msg);
			// Only status 0 refreshes the owner; for any other status only msg is shown.
			if (bean.status == 0) {
				handler_Refresh.sendEmptyMessage(1);
			}
		}
	}
}
