/*
 * Shows the details of one order and lets the user start a comment on it. initBusiness reads the
 * order number from the intent and requests the order detail. GetMyOrderDetailResponseListener
 * parses the reply and hands it to setData, which fills the goods adapter and text views, turns
 * numeric status codes into labels, and keeps the response in orderDetail. setData writes into the
 * views and adapter that initViews creates, so it depends on initViews having run first. When the
 * order is in state 40, is not in pay status 1, and its first goods line is commentable, the
 * comment view is shown. Tapping it opens OrderCommentActivity with the order id, the service flag
 * and the first goods id.
 */
package com.telmevo.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.MyOrderServiceDetailListAdapter;
import com.telmevo.request.bean.RequestGetMyOrderDetailBean;
import com.telmevo.response.bean.ResponseBaseOnther;
import com.telmevo.response.bean.ResponseGetMyOrderDetailBean;
import com.telmevo.tool.UrlAddr;

public class MyOrderServiceDetailActivity extends BaseSwipeActivity implements View.OnClickListener {
	/**
	 * Order number from the launching intent; it is null if the extra is absent and is passed to
	 * the request bean as-is.
	 */
	private String extra_Order_No;
	private ListView lv_OrderDetail_Service_List_;
	/**
	 * tv_Pay_Count_all shows TotalMoney and tv_Pay_Count shows PaidMoney, each as the raw string
	 * after a currency sign.
	 */
	private TextView tv_Pay_Count_all, tv_Order_No, tv_YuYue_Address, tv_YuYue_Time, tv_XiaDan_Time, tv_Order_State,
			tv_Pay_State, tv_Pay_Style, tv_Pay_Count, tv_Service_Person, tv_Contact_Phone, tv_Intergral_State, tv_Order_Comment;
	/**
	 * This layout and tv_Contact_Phone_ are only made visible by setData, when MasterName is
	 * non-empty.
	 */
	private RelativeLayout tv_Service_Person_;
	private RelativeLayout tv_Contact_Phone_;
	private RelativeLayout re_Pay_State;
	private RelativeLayout re_Pay_Style;
	private RelativeLayout re_Pay_Count;
	/**
	 * Holds the last parsed response so onClick can read the order id, service flag and first
	 * goods id; it is null until setData runs.
	 */
	ResponseBaseOnther<ResponseGetMyOrderDetailBean> orderDetail;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_orderservice_detail_;
	}

	@Override
	protected void initViews() {
		setTitleName("订单详情");
		lv_OrderDetail_Service_List_ = getListView(R.id.lv_OrderDetail_Service_List_);
		// setData fills this adapter from GoodsDetailsList.
		_mAdapter = new MyOrderServiceDetailListAdapter(this);
		lv_OrderDetail_Service_List_.setAdapter(_mAdapter);
		tv_Pay_Count_all = getTextView(R.id.tv_Pay_Count_all);
		tv_Order_No = getTextView(R.id.tv_Order_No);
		tv_YuYue_Address = getTextView(R.id.tv_YuYue_Address);
		tv_YuYue_Time = getTextView(R.id.tv_YuYue_Time);
		tv_XiaDan_Time = getTextView(R.id.tv_XiaDan_Time);
		tv_Order_State = getTextView(R.id.tv_Order_State);
		tv_Pay_State = getTextView(R.id.tv_Pay_State);
		tv_Pay_Style = getTextView(R.id.tv_Pay_Style);
		tv_Pay_Count = getTextView(R.id.tv_Pay_Count);
		tv_Service_Person = getTextView(R.id.tv_Service_Person);
		tv_Contact_Phone = getTextView(R.id.tv_Contact_Phone);
		tv_Intergral_State = getTextView(R.id.tv_Intergral_State);
		tv_Order_Comment = getTextView(R.id.tv_Order_Comment);
		tv_Service_Person_ = getRelativeLayout(R.id.tv_Service_Person_);
		tv_Contact_Phone_ = getRelativeLayout(R.id.tv_Contact_Phone_);
		re_Pay_State = getRelativeLayout(R.id.re_Pay_State);
		re_Pay_Style = getRelativeLayout(R.id.re_Pay_Style);
		re_Pay_Count = getRelativeLayout(R.id.re_Pay_Count);
	}

	@Override
	protected void initBusiness() {
		extra_Order_No = getIntent().getStringExtra("extra_Order_No");

		TApplication.getInstance().getData(
				MyOrderServiceDetailActivity.this,
				UrlAddr.requestUrl(UrlAddr.ORDER_DETAIL_, new RequestGetMyOrderDetailBean(extra_Order_No)),
				new GetMyOrderDetailResponseListener());
	}

	@Override
	protected void initEvents() {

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

	private MyOrderServiceDetailListAdapter _mAdapter;

	class GetMyOrderDetailResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// The dialog is dismissed before the body is checked, so an empty body closes it and
			// leaves the screen untouched.
			TApplication.dissmissProgressDialog();
			if (!response.equals("")) {
				ResponseBaseOnther<ResponseGetMyOrderDetailBean> baseArrayOnther = JSON.parseObject(response,
						new TypeReference<ResponseBaseOnther<ResponseGetMyOrderDetailBean>>() {
						});

				setData(baseArrayOnther);
			}
		}
	}

	/**
	 * Only tv_Order_Comment registers this listener, and only after setData has stored
	 * orderDetail, so the fields read below are always set by then.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle_ToComment = new Bundle();
		bundle_ToComment.putString("extral_IsService", orderDetail.data.MallOrderInfo.IsService);// 判断是否为服务订单
																										// 商品订单为0
																										// 服务订单为1
		bundle_ToComment.putString("extral_OrderID", orderDetail.data.MallOrderInfo.ID);// 订单id
		// Only the first goods line's GoodsID becomes the comment target.
		bundle_ToComment.putString("extral_TargetID", orderDetail.data.GoodsDetailsList.get(0).GoodsID);
		Intent intent_ToComment = new Intent(this, OrderCommentActivity.class);
		intent_ToComment.putExtras(bundle_ToComment);
		startActivity(intent_ToComment);
	}

	public void setData(ResponseBaseOnther<ResponseGetMyOrderDetailBean> baseArrayOnther) {
		_mAdapter.setDataDown(baseArrayOnther.data.GoodsDetailsList);
		tv_Order_No.setText(baseArrayOnther.data.MallOrderInfo.OrderNo);
		tv_YuYue_Address.setText(baseArrayOnther.data.MallOrderInfo.DetailsAddress);
		tv_YuYue_Time.setText(baseArrayOnther.data.MallOrderInfo.ServiceDate + "  " + baseArrayOnther.data.MallOrderInfo.Time);
		tv_XiaDan_Time.setText(baseArrayOnther.data.MallOrderInfo.OrderTime);
		// Stored before the status switch, because that switch may register the click listener
		// that reads it.
		orderDetail = baseArrayOnther;

		// OrderStatus arrives as a string; Integer.valueOf throws NumberFormatException on
		// non-numeric text, and a code not listed here leaves the state text as laid out.
		switch (Integer.valueOf(baseArrayOnther.data.MallOrderInfo.OrderStatus)) {
		case 9:
			tv_Order_State.setText("删除订单");
			break;
		case 10:
			tv_Order_State.setText("待付款");
			break;
		case 20:
			tv_Order_State.setText("已付款");
			break;
		case 30:
			// In state 30 the label depends on IsService, which the comment on the bundle extra
			// describes as 1 for a service order and 0 for a goods order.
			if (Integer.valueOf(baseArrayOnther.data.MallOrderInfo.IsService) == 1) {
				tv_Order_State.setText("已指派师傅");
			} else {
				tv_Order_State.setText("已发货");
			}
			break;
		case 40:
			// In state 40, pay status 1 gives one label; any other pay status gives the completed
			// label and checks whether commenting is allowed. For example, OrderStatus "40",
			// PayStatus "2" and IsComment "0" show the comment view.
			if (Integer.valueOf(baseArrayOnther.data.MallOrderInfo.PayStatus) == 1) {
				tv_Order_State.setText("已服务");
			} else {
				tv_Order_State.setText("已完成");
				// Only the first goods line's IsComment is checked, so a multi-line order follows
				// that line alone.
				if (Integer.valueOf(baseArrayOnther.data.GoodsDetailsList.get(0).IsComment) == 0) {// 评论状态值：0：可评论，1：不可评论)
					tv_Order_Comment.setOnClickListener(this);
					tv_Order_Comment.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 41:
			tv_Order_State.setText("已完成");
			break;
		case 50:
			tv_Order_State.setText("申请退款");
			break;
		case 51:
			tv_Order_State.setText("卖家同意退款");
			break;
		case 52:
			tv_Order_State.setText("已退款");
			break;
		case 60:
			tv_Order_State.setText("交易取消");
			break;
		case 70:
			tv_Order_State.setText("交易完成");
			break;
		default:
			break;
		}
		// 支付状态(1：待支付，2：已支付，3：申请退款，4：已退款)
		switch (Integer.valueOf(baseArrayOnther.data.MallOrderInfo.PayStatus)) {
		case 1:
			tv_Pay_State.setText("待付款");
			break;
		case 2:
			tv_Pay_State.setText("已付款");
			break;
		case 3:
			tv_Pay_State.setText("申请退款");
			break;
		case 4:
			tv_Pay_State.setText("已退款");
			break;
		default:
			break;
		}

		// PayType 0 means not chosen, and 1 to 3 map to the three payment channel names; other
		// values leave the text unchanged.
		switch (Integer.valueOf(baseArrayOnther.data.MallOrderInfo.PayType)) {
		case 0:
			tv_Pay_Style.setText("未选择");
			break;
		case 1:
			tv_Pay_Style.setText("支付宝");
			break;
		case 2:
			tv_Pay_Style.setText("微信");
			break;
		case 3:
			tv_Pay_Style.setText("银联");
			break;
		default:
			break;
		}

		tv_Pay_Count_all.setText("￥" + baseArrayOnther.data.MallOrderInfo.TotalMoney);
		tv_Pay_Count.setText("￥" + baseArrayOnther.data.MallOrderInfo.PaidMoney);

		// These rows are only ever shown here, never hidden; the two text fields below are set
		// even when MasterName is null or empty.
		if (baseArrayOnther.data.MallOrderInfo.MasterName != null
				&& !baseArrayOnther.data.MallOrderInfo.MasterName.equals("")) {
			tv_Service_Person_.setVisibility(View.VISIBLE);
			tv_Contact_Phone_.setVisibility(View.VISIBLE);
		}
		tv_Service_Person.setText(baseArrayOnther.data.MallOrderInfo.MasterName);
		tv_Contact_Phone.setText(baseArrayOnther.data.MallOrderInfo.MasterMobile);
		// ScoreMoney is compared as a float, so "0" and "0.00" both show the none label, while
		// "5.5" shows ￥5.5; non-numeric text makes parseFloat throw.
		if (Float.parseFloat(baseArrayOnther.data.MallOrderInfo.ScoreMoney) == 0) {
			tv_Intergral_State.setText("无");
		} else {
			tv_Intergral_State.setText("￥" + baseArrayOnther.data.MallOrderInfo.ScoreMoney);
		}
	}
}
