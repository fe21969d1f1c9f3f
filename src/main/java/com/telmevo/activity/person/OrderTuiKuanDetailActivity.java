/*
 * Shows the refund progress of one order. The order number passed in the launching intent is sent
 * to the refund-detail endpoint. The listener unwraps the response envelope, parses its data
 * string into a detail bean and hands it to fillData. fillData writes the total and three step
 * captions, then uses the status code to mark how far along a three-step timeline the refund has
 * moved. The view fields are assigned in initViews and must be set before a reply reaches
 * fillData.
 */
package com.telmevo.activity.person;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.request.bean.RequestGetOrderTuiKuanDetailBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetOrderTuiKuanDetailBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

public class OrderTuiKuanDetailActivity extends BaseSwipeActivity {
	
	/**
	 * Read from the "extras_OrderNo" intent extra. It is null when the launcher omits it, and is
	 * then passed as is into the request bean.
	 */
	private String extras_OrderNo;
	
	/**
	 * The three step markers sit above the three captions declared below. Each marker gets a
	 * drawable for a past, current or pending step.
	 */
	private TextView tv_All_Price, mark_State_One, mark_State_Two, mark_State_Three;
	private TextView content_State_One, content_State_Two, content_State_Three;
	/**
	 * Connectors between markers one and two, and between two and three. Each turns blue once the
	 * step after it is reached.
	 */
	private View mark_Line_One, mark_Line_Two;
	
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_order_tuikuan_detail_;
	}

	@Override
	protected void initViews() {
		
		setTitleName("退款详情");
		
		extras_OrderNo = getIntent().getStringExtra("extras_OrderNo");
		
		tv_All_Price = getTextView(R.id.tv_All_Price);
		mark_State_One = getTextView(R.id.mark_State_One);
		mark_State_Two = getTextView(R.id.mark_State_Two);
		mark_State_Three = getTextView(R.id.mark_State_Three);
		
		mark_Line_One = getView(R.id.mark_Line_One);
		mark_Line_Two = getView(R.id.mark_Line_Two);
		
		content_State_One = getTextView(R.id.content_State_One);
		content_State_Two = getTextView(R.id.content_State_Two);
		content_State_Three = getTextView(R.id.content_State_Three);
	}

	@Override
	protected void initBusiness() {
		// Builds the request URL from the endpoint constant and the order-number bean; the reply
		// arrives in OrderTuiKuanDetailResponseListener.
		TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.ORDER_TUIKUAN_DETAIL_, new RequestGetOrderTuiKuanDetailBean(extras_OrderNo)), new OrderTuiKuanDetailResponseListener());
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
	
	public void fillData(ResponseGetOrderTuiKuanDetailBean bean){
		tv_All_Price.setText("￥："+bean.TotalMoney);		
		// A missing time leaves the bare caption. Otherwise the time follows after a blank line,
		// e.g. ApplyTime "T" gives the caption, two line breaks, then T. The next two steps follow
		// the same rule.
		content_State_One.setText(bean.ApplyTime == null ? "提交申请" : "提交申请\n\n"+bean.ApplyTime);		
		content_State_Two.setText(bean.DealTime == null ? "商家已同意" : "商家已同意\n\n"+bean.DealTime);		
		content_State_Three.setText(bean.RefundTime == null ? "退款成功" : "退款成功\n\n"+bean.RefundTime);		
		// Status must be a decimal integer string, since parseInt throws on null or other text. 0:
		// step one is current, two and three are pending. 1: step one is done, two is current and
		// the first connector is blue. 2: steps one and two are done, three is current and both
		// connectors are blue. Any other number leaves the layout's default look. No case resets
		// colors, so each case relies on the fresh layout for the parts it leaves alone.
		switch (Integer.parseInt(bean.Status)) {
		case 0:
			content_State_One.setTextColor(getResources().getColor(R.color.blue));
			
			mark_State_One.setBackground(getResources().getDrawable(R.drawable.tuikuan_under));
			mark_State_Two.setBackground(getResources().getDrawable(R.drawable.tuikuan_later));
			mark_State_Three.setBackground(getResources().getDrawable(R.drawable.tuikuan_later));
			
			break;
		case 1:
			content_State_One.setTextColor(getResources().getColor(R.color.blue));
			content_State_Two.setTextColor(getResources().getColor(R.color.blue));

			mark_Line_One.setBackgroundColor(getResources().getColor(R.color.blue));
			
			mark_State_One.setBackground(getResources().getDrawable(R.drawable.tuikuan_ago));
			mark_State_Two.setBackground(getResources().getDrawable(R.drawable.tuikuan_under));
			mark_State_Three.setBackground(getResources().getDrawable(R.drawable.tuikuan_later));
			
			break;
		case 2:
			content_State_One.setTextColor(getResources().getColor(R.color.blue));
			content_State_Two.setTextColor(getResources().getColor(R.color.blue));
			content_State_Three.setTextColor(getResources().getColor(R.color.blue));

			mark_Line_One.setBackgroundColor(getResources().getColor(R.color.blue));
			mark_Line_Two.setBackgroundColor(getResources().getColor(R.color.blue));
			
			mark_State_One.setBackground(getResources().getDrawable(R.drawable.tuikuan_ago));
			mark_State_Two.setBackground(getResources().getDrawable(R.drawable.tuikuan_ago));
			mark_State_Three.setBackground(getResources().getDrawable(R.drawable.tuikuan_under));
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on each reply to the detail request.
	 */
	class OrderTuiKuanDetailResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// Dismissed before the status check, so the dialog closes on refused requests as well.
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// The payload in data is a second JSON string parsed on its own; a refused request
			// shows the server's message instead.
			if (base.status != 0) {
				ToastUtil.showToast(base.msg);
				return;
			}
			ResponseGetOrderTuiKuanDetailBean bean = JSON.parseObject(base.data, ResponseGetOrderTuiKuanDetailBean.class);
			fillData(bean);
		}
	}
}
