/*
 * Collects a star rating and a text comment for one order and posts them to the server. The order
 * id, service flag and target id come from intent extras that MyOrderServiceDetailActivity sets.
 * onRatingChanged records the rating as text. On submit, onClick checks login, a chosen rating and
 * non-empty text before building RequestAddOrderGoodsCommentBean and sending it without a progress
 * dialog. On a status 0 reply the listener sets result 1 and finishes; otherwise the screen stays
 * open and shows the server message.
 */
package com.telmevo.activity.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.request.bean.RequestAddOrderGoodsCommentBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

public class OrderCommentActivity extends BaseSwipeActivity implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener {

	private RatingBar ratingBar_My_Comment_Star;
	private EditText et_Comment_Content;
	private TextView tv_Submit_Comment;
	/**
	 * Stays empty until the bar reports a change, so onClick can tell that no rating was picked;
	 * afterwards it holds float text such as "4.0".
	 */
	private String rating_Star_Number = "";
	private String extral_IsService;
	private String extral_OrderID;
	private String extral_TargetID;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_order_comment_;
	}

	@Override
	protected void initViews() {
		setTitleName("写评论");
		ratingBar_My_Comment_Star = getRatingBar(R.id.ratingBar_My_Comment_Star);
		et_Comment_Content = getEditText(R.id.et_Comment_Content);
		tv_Submit_Comment = getTextView(R.id.tv_Submit_Comment);
	}

	@Override
	protected void initBusiness() {
		extral_IsService = getIntent().getStringExtra("extral_IsService");
		extral_OrderID = getIntent().getStringExtra("extral_OrderID");
		extral_TargetID = getIntent().getStringExtra("extral_TargetID");
	}

	@Override
	protected void initEvents() {
		ratingBar_My_Comment_Star.setOnRatingBarChangeListener(this);
		tv_Submit_Comment.setOnClickListener(this);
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
	protected void initNoNetwork() {
		// Hides the no-network layout and reruns the three init steps in order; views must exist
		// before initEvents attaches listeners to them.
		getView(R.id.layout_No_Network).setVisibility(View.GONE);
		initViews();
		initBusiness();
		initEvents();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Submit_Comment:
			// A user who is not logged in is sent to LoginActivity, and nothing is submitted.
			if (UrlAddr.loginState()) {
				if (rating_Star_Number.equals("")) {
					ToastUtil.showToast("请选择星级");
				} else if (TextUtils.isEmpty(et_Comment_Content.getText().toString())) {
					ToastUtil.showToast("请输入评价内容。");
				} else {
					if (UrlAddr.loginState()) {
						RequestAddOrderGoodsCommentBean addOrderGoodsCommentBean = new RequestAddOrderGoodsCommentBean();
						// MemberID comes from the logged-in user's bean rather than from the
						// intent.
						addOrderGoodsCommentBean.MemberID = TApplication.getInstance().loginbean().ID;
						addOrderGoodsCommentBean.Content = et_Comment_Content.getText().toString();
						addOrderGoodsCommentBean.Star = rating_Star_Number;
						addOrderGoodsCommentBean.OrderID = extral_OrderID;
						addOrderGoodsCommentBean.TargetID = extral_TargetID;
						addOrderGoodsCommentBean.IsService = extral_IsService;
						// No progress dialog is shown here, so the listener has none to dismiss.
						TApplication.getInstance().getDataNoDialog(
								OrderCommentActivity.this,
								UrlAddr.requestUrl(UrlAddr.ADD_ORDER_GOODS_COMMENT_, addOrderGoodsCommentBean),
								new ADDOrderGoodsCommentResponseListener());
					} else {
						startActivity(LoginActivity.class);
					}
				}
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	class ADDOrderGoodsCommentResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			ResponseBase baseBean = JSON.parseObject(response, ResponseBase.class);
			ToastUtil.showToast(baseBean.msg);
			// Status 0 means success: result code 1 is reported to the caller and the screen
			// closes; any other status leaves it open with the message shown.
			if (baseBean.status == 0) {
				OrderCommentActivity.this.setResult(1);
				OrderCommentActivity.this.finish();
			}
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// A rating of 3.5f becomes "3.5". fromUser is ignored, so programmatic changes also update
		// the value.
		rating_Star_Number = rating + "";
	}
}
