/*
 * Shows one service's detail page and starts a booking from it. initViews reads service_Id and
 * service_Name from the intent, and initBusiness requests the detail for that id.
 * GetGoodsDetailResponseListener parses the reply and passes it to setDetailData, which keeps the
 * parsed bean and sets layout_Style to choose a list adapter (0) or a grid adapter (1). It also
 * fills the picture and the text and HTML sections. On a booking tap, onClick uses layout_Style
 * and the chosen adapter to check login, selection and the minimum price, then requests the
 * address list. GetAddressListResponseListener then either opens the address screen or fills
 * ConfirmServiceOrderActivity's static fields and starts it.
 */
package com.telmevo.activity.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.order.AddressListActivity;
import com.telmevo.activity.order.ConfirmServiceOrderActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.adapter.ServiceDetailAttributeAdapter;
import com.telmevo.adapter.ServiceDetailAttributeGrideAdapter;
import com.telmevo.request.bean.RequestAddressListBean;
import com.telmevo.request.bean.RequestServiceOrGoodsDetailBean;
import com.telmevo.response.bean.ResponseAddressListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseOnther;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean.Sp.SP_Values;
import com.telmevo.tool.Constant;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener; onClick only reacts to the ids tv_More and tv_YuYue, both
 * registered in initEvents.
 */
public class ServiceDetailActivity extends BaseSwipeActivity implements
		View.OnClickListener {

	public ImageView image_Pic;
	public TextView tv_YuYue;
	private ListView lv_SalePropList_One;
	public TextView tv_More;
	private GridView gv_SalePropList_Two;
	private RelativeLayout re_Number;
	private EditText et_Number;

	private LinearLayout layout_One;
	private LinearLayout layout_Two;

	public TextView tv_Description_Title;
	public TextView tv_Description;
	public TextView tv_FAQ_Title;
	public TextView tv_Range_Title;
	public TextView tv_Standard_Title;
	public TextView tv_Process_Title;
	public TextView tv_service_Title;
	public TextView tv_service;
	public TextView tv_security;

	private WebView wb_Range;
	private WebView wb_Standard;
	private WebView wb_Process;
	private WebView wb_BeiZhu;
	private WebView wb_FAQ;

	private ServiceDetailAttributeAdapter _mAdapter;
	/**
	 * In list layout with more than four values, this holds the first four values of the first
	 * sale property, and values_Other holds the rest; tv_More switches between them.
	 */
	private List<SP_Values> values_four = new ArrayList<SP_Values>();
	private List<SP_Values> values_Other = new ArrayList<SP_Values>();

	private ServiceDetailAttributeGrideAdapter _grideMAdapater;

	public String service_Id;
	public String service_Name;
	/**
	 * Copied from the detail reply and handed on, unchanged, to
	 * ConfirmServiceOrderActivity.payLimit.
	 */
	private String payLimit;

	/**
	 * Stays -1 until a detail reply arrives; while it is -1, neither booking branch in onClick
	 * matches, so a tap on tv_YuYue does nothing.
	 */
	private int layout_Style = -1;

	private InputMethodManager imm;
	private RelativeLayout title;
	private int padding;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_service_detail_;
	}

	@Override
	protected void initViews() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		padding = ScreenUtils.dip2px(this, 15f);
		title = getRelativeLayout(R.id.title);
		title.setBackgroundColor(getResources().getColor(R.color.white));

		layout_One = getLinearLayout(R.id.layout_One);
		layout_Two = getLinearLayout(R.id.layout_Two);
		tv_YuYue = getTextView(R.id.tv_YuYue);
		image_Pic = getImageView(R.id.image_Pic);
		lv_SalePropList_One = getListView(R.id.lv_SalePropList_One);
		tv_More = getTextView(R.id.tv_More);
		gv_SalePropList_Two = getGridView(R.id.gv_SalePropList_Two);
		tv_Description_Title = getTextView(R.id.tv_Description_Title);
		tv_Description = getTextView(R.id.tv_Description);
		tv_FAQ_Title = getTextView(R.id.tv_FAQ_Title);
		tv_Range_Title = getTextView(R.id.tv_Range_Title);
		wb_Range = getWebView(R.id.wb_Range);
		// Single-column layout with overview mode makes the HTML fit the screen width;
		// getSing_Column also caps image width at 100%.
		wb_Range.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wb_Range.getSettings().setLoadWithOverviewMode(true);
		tv_Standard_Title = getTextView(R.id.tv_Standard_Title);
		wb_Standard = getWebView(R.id.wb_Standard);
		wb_Standard.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wb_Standard.getSettings().setLoadWithOverviewMode(true);
		tv_Process_Title = getTextView(R.id.tv_Process_Title);
		wb_Process = getWebView(R.id.wb_Process);
		wb_Process.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wb_Process.getSettings().setLoadWithOverviewMode(true);
		wb_BeiZhu = getWebView(R.id.wb_BeiZhu);
		wb_BeiZhu.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wb_BeiZhu.getSettings().setLoadWithOverviewMode(true);
		wb_BeiZhu.setBackgroundColor(Color.TRANSPARENT);
		wb_FAQ = getWebView(R.id.wb_FAQ);
		wb_FAQ.getSettings().setLayoutAlgorithm((WebSettings.LayoutAlgorithm.SINGLE_COLUMN));
		wb_FAQ.getSettings().setLoadWithOverviewMode(true);

		tv_service_Title = getTextView(R.id.tv_service_Title);
		tv_service = getTextView(R.id.tv_service);
		tv_security = getTextView(R.id.tv_security);
		re_Number = getRelativeLayout(R.id.re_Number);
		et_Number = getEditText(R.id.et_Number);

		// The id is the key of the detail request; the name is replaced by the server's Name once
		// setDetailData runs.
		service_Name = getIntent().getStringExtra("service_Name");
		service_Id = getIntent().getStringExtra("service_Id");

		// The title stays blank until setDetailData sets it to the service name.
		setTitleName("");
	}

	@Override
	protected void initBusiness() {
		// The reply goes to GetGoodsDetailResponseListener, which either closes this screen or
		// calls setDetailData.
		RequestServiceOrGoodsDetailBean detailBean = new RequestServiceOrGoodsDetailBean(
				service_Id);
		TApplication.getInstance().getData(
				ServiceDetailActivity.this,
				UrlAddr.requestUrl(UrlAddr.GET_SERVICE_OR_GOODS_DETAIL,
						detailBean), new GetGoodsDetailResponseListener());

	}

	@Override
	protected void initEvents() {
		tv_More.setOnClickListener(this);
		tv_YuYue.setOnClickListener(this);
		et_Number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an exactly empty field or a lone "0" is reset. Writing "1" calls this
				// watcher again, but "1" fails the test, so it does not loop.
				if (et_Number.getText().toString() == null
						|| "".equals(et_Number.getText().toString())
						|| "0".equals(et_Number.getText().toString())) {
					et_Number.setText("1");
				}
			}
		});
	}

	/**
	 * Kept after parsing so later booking checks can read PriceLimit; it is null until the detail
	 * reply has been parsed.
	 */
	ResponseBaseOnther<ResponseServiceOrGoodsDetailBean> goodsBaseBean;

	public void setDetailData(
			ResponseBaseOnther<ResponseServiceOrGoodsDetailBean> goodsBaseBean) {

		payLimit = goodsBaseBean.data.PayLimit;
		service_Name = goodsBaseBean.data.Name;
		setTitleName(goodsBaseBean.data.Name);

		// The picture is only set up when at least one picture exists; only the first one is used.
		if (goodsBaseBean.data.Picture != null
				&& goodsBaseBean.data.Picture.size() != 0) {
			ViewGroup.LayoutParams layoutParams = image_Pic.getLayoutParams();
			// Width is the screen width minus 30dp, and height is half of it. For example, on a
			// 1080px screen where 30dp is 90px, this gives 990 by 495.
			layoutParams.width = ScreenUtils.getScreenWidth(this)
					- ScreenUtils.dip2px(this, 30f);
			layoutParams.height = layoutParams.width * 1 / 2;
			image_Pic.setLayoutParams(layoutParams);

			ImageLoader.getInstance().displayImage(
					goodsBaseBean.data.Picture.get(0).LargePicture, image_Pic,
					getImageOption());

			// 下单页使用第一张图片的小图
			ConfirmServiceOrderActivity.servicePic = goodsBaseBean.data.Picture
					.get(0).SmallPicture;
		}

		// Only 0 (list) and 1 (grid) are handled; any other number creates no adapter and leaves
		// both layouts as the layout file sets them.
		layout_Style = Integer.parseInt(goodsBaseBean.data.IsRadioAttribute);
		switch (layout_Style) {
		case 0:
			layout_One.setVisibility(View.VISIBLE);
			layout_Two.setVisibility(View.GONE);
			_mAdapter = new ServiceDetailAttributeAdapter(this,
					goodsBaseBean.data.Unit);
			lv_SalePropList_One.setAdapter(_mAdapter);
			// Only the first sale property is shown. With six values, indices 0 to 3 go to
			// values_four, 4 and 5 go to values_Other, and tv_More appears. With four or fewer,
			// all are shown and tv_More is hidden.
			if (goodsBaseBean.data.SalePropList.size() > 0) {
				if (goodsBaseBean.data.SalePropList.get(0).Values.size() > 4) {
					tv_More.setVisibility(View.VISIBLE);

					// Clearing first means a second detail reply does not append to the previous
					// split.
					values_four.clear();
					values_Other.clear();
					for (int i = 0; i < goodsBaseBean.data.SalePropList.get(0).Values
							.size(); i++) {
						if (i < 4) {
							values_four
									.add(goodsBaseBean.data.SalePropList.get(0).Values
											.get(i));
						} else {
							values_Other
									.add(goodsBaseBean.data.SalePropList.get(0).Values
											.get(i));
						}

					}
					_mAdapter.setDataDown(values_four);
				} else {
					tv_More.setVisibility(View.GONE);
					_mAdapter
							.setDataDown(goodsBaseBean.data.SalePropList.get(0).Values);
				}
			}

			break;
		case 1:
			layout_One.setVisibility(View.GONE);
			layout_Two.setVisibility(View.VISIBLE);

			// The grid adapter gets selectEvent, so selecting values can show or hide the quantity
			// row re_Number.
			_grideMAdapater = new ServiceDetailAttributeGrideAdapter(this,
					selectEvent);
			gv_SalePropList_Two.setAdapter(_grideMAdapater);

			if (goodsBaseBean.data.SalePropList.size() > 0)
				_grideMAdapater
						.setDataDown(goodsBaseBean.data.SalePropList.get(0).Values);

			break;

		}

		// The description pair is fed by ProcessTitle and Process and needs both to be non-empty.
		// wb_Process, further down, is fed by Description.
		if (goodsBaseBean.data.ProcessTitle == null
				|| "".equals(goodsBaseBean.data.ProcessTitle)
				|| goodsBaseBean.data.Process == null
				|| "".equals(goodsBaseBean.data.Process)) {
			tv_Description_Title.setVisibility(View.GONE);
			tv_Description.setVisibility(View.GONE);
		} else {
			tv_Description_Title.setVisibility(View.VISIBLE);
			tv_Description.setVisibility(View.VISIBLE);
			tv_Description_Title.setText(goodsBaseBean.data.ProcessTitle + "：");
			tv_Description.setText(goodsBaseBean.data.Process);
		}

		// Each HTML section below is shown only when its source string is non-null and non-empty.
		// It is wrapped by getSing_Column and loaded with no base URL.
		if (goodsBaseBean.data.Remark == null
				|| "".equals(goodsBaseBean.data.Remark)) {
			wb_BeiZhu.setVisibility(View.GONE);
		} else {
			wb_BeiZhu.setVisibility(View.VISIBLE);
			wb_BeiZhu.loadDataWithBaseURL(null,
					getSing_Column(goodsBaseBean.data.Remark), "text/html",
					"utf-8", null);
		}

		if (goodsBaseBean.data.Range == null
				|| "".equals(goodsBaseBean.data.Range)) {
			tv_Range_Title.setVisibility(View.GONE);
			wb_Range.setVisibility(View.GONE);
		} else {
			tv_Range_Title.setVisibility(View.VISIBLE);
			wb_Range.setVisibility(View.VISIBLE);
			wb_Range.loadDataWithBaseURL(null,
					getSing_Column(goodsBaseBean.data.Range), "text/html",
					"utf-8", null);
		}
		if (goodsBaseBean.data.Standard == null
				|| "".equals(goodsBaseBean.data.Standard)) {
			tv_Standard_Title.setVisibility(View.GONE);
			wb_Standard.setVisibility(View.GONE);
		} else {
			tv_Standard_Title.setVisibility(View.VISIBLE);
			wb_Standard.setVisibility(View.VISIBLE);
			wb_Standard.loadDataWithBaseURL(null,
					getSing_Column(goodsBaseBean.data.Standard), "text/html",
					"utf-8", null);
		}
		if (goodsBaseBean.data.Description == null
				|| "".equals(goodsBaseBean.data.Description)) {
			tv_Process_Title.setVisibility(View.GONE);
			wb_Process.setVisibility(View.GONE);
		} else {
			tv_Process_Title.setVisibility(View.VISIBLE);
			wb_Process.setVisibility(View.VISIBLE);
			wb_Process.loadDataWithBaseURL(null,
					getSing_Column(goodsBaseBean.data.Description), "text/html",
					"utf-8", null);
		}

		if (goodsBaseBean.data.FAQTitle == null
				|| "".equals(goodsBaseBean.data.FAQTitle)
				|| goodsBaseBean.data.FAQ == null
				|| "".equals(goodsBaseBean.data.FAQ)) {

			tv_FAQ_Title.setVisibility(View.GONE);
			wb_FAQ.setVisibility(View.GONE);
		} else {
			tv_FAQ_Title.setVisibility(View.VISIBLE);
			wb_FAQ.setVisibility(View.VISIBLE);
			tv_FAQ_Title.setText(goodsBaseBean.data.FAQTitle);
			wb_FAQ.loadDataWithBaseURL(null,
					getSing_Column(goodsBaseBean.data.FAQ), "text/html",
					"utf-8", null);
		}

		// Only Service decides whether the three guarantee views show; Sercurity is printed
		// whenever Service is present.
		if (goodsBaseBean.data.Service == null
				|| "".equals(goodsBaseBean.data.Service)) {
			tv_service_Title.setVisibility(View.GONE);
			tv_service.setVisibility(View.GONE);
			tv_security.setVisibility(View.GONE);
		} else {
			tv_service_Title.setVisibility(View.VISIBLE);
			tv_service.setVisibility(View.VISIBLE);
			tv_security.setVisibility(View.VISIBLE);
			tv_service.setText("服务保障：" + goodsBaseBean.data.Service);
			tv_security.setText("安全保障：" + goodsBaseBean.data.Sercurity);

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

	class GetGoodsDetailResponseListener implements Response.Listener<String> {

		@SuppressLint("NewApi")
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// A status of -1 shows a hint and closes the screen; any other status is parsed again
			// as the full typed detail.
			if (base.status == -1) {
				ToastUtil.showToast(Constant.Service_Detail_Hint);
				finish();
			} else {
				goodsBaseBean = JSON
						.parseObject(
								response,
								new TypeReference<ResponseBaseOnther<ResponseServiceOrGoodsDetailBean>>() {
								});
				setDetailData(goodsBaseBean);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_More:
			// The current label text is the toggle state. If it reads "more", the extra values are
			// passed with setDataUp and the label becomes "fewer"; otherwise the first four are
			// restored with setDataDown.
			if (_mAdapter != null) {
				if (tv_More.getText().toString()
						.equals(getResources().getString(R.string.more))) {
					_mAdapter.setDataUp(values_Other);
					tv_More.setText(getResources().getString(R.string.fewer));
				} else {
					_mAdapter.setDataDown(values_four);
					tv_More.setText(getResources().getString(R.string.more));
				}
			}
			break;
		case R.id.tv_YuYue:
			switch (layout_Style) {
			case 0:
				if (UrlAddr.loginState()) {
					// hasSelectPro returns 0 when there are no attributes and 1 when none is
					// chosen, with a toast for each; only 2 goes on.
					switch (_mAdapter.hasSelectPro()) {
					case 0:
						ToastUtil.showToast("无服务属性");
						break;
					case 1:
						ToastUtil.showToast("请选服务属性");
						break;
					case 2:
						// 是否满足最低的服务标准，满足才去获取地址列表

						float PriceLimit = goodsBaseBean.data.PriceLimit;
						float money = Float.parseFloat(_mAdapter
								.getHasSelectListTotalPrice());

						// A negative PriceLimit means no minimum; otherwise the selected total
						// must be at least PriceLimit. For example, with a limit of 50, a total of
						// "49.5" gets the toast and "50" requests addresses.
						if (goodsBaseBean.data.PriceLimit < 0
								|| PriceLimit <= money) {

							RequestAddressListBean bean = new RequestAddressListBean(
									TApplication.getInstance().loginbean().ID);
							TApplication.getInstance().getDataNoDialog(
									ServiceDetailActivity.this,
									UrlAddr.requestUrl(
											UrlAddr.GET_ADDRESS_LIST_, bean),
									new GetAddressListResponseListener());

						} else {
							ToastUtil
									.showToast("抱歉，您订单的服务金额未达到安排服务的最低标准，请重新下单。");
						}

						break;
					}
				} else {
					startActivity(LoginActivity.class);
				}
				break;

			case 1:
				if (UrlAddr.loginState()) {
					// For the grid, 0 toasts and 1 requests addresses straight away; here the
					// minimum check runs later, in GetAddressListResponseListener, and only when
					// the quantity row is visible.
					switch (_grideMAdapater.hasSelectPro()) {
					case 0:
						ToastUtil.showToast("无服务属性");
						break;
					case 1:
						RequestAddressListBean bean = new RequestAddressListBean(
								TApplication.getInstance().loginbean().ID);
						TApplication.getInstance().getDataNoDialog(
								ServiceDetailActivity.this,
								UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_,
										bean),
								new GetAddressListResponseListener());
						break;
					}
				} else {
					startActivity(LoginActivity.class);
				}
				break;
			}
			break;
		}
	}

	/**
	 * Drives the quantity row between VISIBLE and INVISIBLE, never GONE, because the address
	 * listener branches on exactly those two states. The visibility checks stop the same animation
	 * from restarting on repeated events.
	 */
	public ServiceDetailAttributeGrideAdapter.SelectEvent selectEvent = new ServiceDetailAttributeGrideAdapter.SelectEvent() {

		@Override
		public void visibleEvent() {
			if (re_Number.getVisibility() == View.INVISIBLE) {
				re_Number.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(
						ServiceDetailActivity.this,
						R.anim.anim_gone_to_visible);
				re_Number.startAnimation(animation);
				re_Number.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void goneEvent() {
			if (re_Number.getVisibility() == View.VISIBLE) {
				re_Number.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(
						ServiceDetailActivity.this,
						R.anim.anim_visible_to_gone);
				re_Number.startAnimation(animation);
				re_Number.setVisibility(View.INVISIBLE);

				// Hiding the row also closes the keyboard that may still be open for et_Number.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(et_Number.getWindowToken(), 0);
				}
			}

		}

	};

	/**
	 * Wraps an HTML fragment in a page whose style limits images to the WebView width with
	 * proportional height; the source is inserted as it is.
	 */
	String getSing_Column(String source) {
		return "<html><head><style type=\"text/css\">img{max-width:100%;height:auto;} "
				+ "</style></head><body>" + source + "</body></html>";
	}

	/**
	 * Runs after a booking tap has passed login and selection checks.
	 */
	class GetAddressListResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// Status 0 carries the address array in data as text; 10004 sends the user to login;
			// any other status does nothing.
			if (base.status == 0) {
				// 获取地址列表
				List<ResponseAddressListBean> addressListBeans = JSON
						.parseArray(base.data, ResponseAddressListBean.class);
				// With no saved address, AddressListActivity opens with mark 1, and the booking
				// tap has to be repeated afterwards.
				if (addressListBeans.size() == 0) {
					// 跳到添加地址界面
					Bundle bundle = new Bundle();
					bundle.putInt("mark", 1);
					startActivity(AddressListActivity.class, bundle);
				} else {
					switch (layout_Style) {
					case 0:
						// The order screen gets its data through static fields, so every field is
						// set here before startActivity; a stale value from an earlier booking
						// would remain otherwise.
						ConfirmServiceOrderActivity.serviceId = service_Id;
						ConfirmServiceOrderActivity.serViceName = service_Name;
						ConfirmServiceOrderActivity.serviceTotalPrice = _mAdapter
								.getHasSelectListTotalPrice();
						ConfirmServiceOrderActivity.values = _mAdapter
								.getHasSelectList();
						ConfirmServiceOrderActivity.payLimit = payLimit;

						startActivity(ConfirmServiceOrderActivity.class);

						break;

					case 1:
						ConfirmServiceOrderActivity.serviceId = service_Id;
						ConfirmServiceOrderActivity.serViceName = service_Name;
						ConfirmServiceOrderActivity.serviceTotalPrice = _grideMAdapater
								.getHasSelectListTotalPrice();
						ConfirmServiceOrderActivity.values = _grideMAdapater
								.getHasSelectList();
						ConfirmServiceOrderActivity.payLimit = payLimit;

						// 判断是是否显示了输入服务数量的操作界面
						switch (re_Number.getVisibility()) {
						case View.VISIBLE:
							// The typed quantity is written into the first selected value only,
							// and the total is taken again to count it. The afterTextChanged
							// watcher keeps this field non-empty and non-zero.
							ConfirmServiceOrderActivity.values.get(0).ValueNumber = Integer
									.parseInt(et_Number.getText().toString());// 多选界面上填写的服务数量
							ConfirmServiceOrderActivity.serviceTotalPrice = _grideMAdapater
									.getHasSelectListTotalPrice();

							// The limit is checked against the total taken after the quantity was
							// written.
							float PriceLimit = goodsBaseBean.data.PriceLimit;
							float money = Float
									.parseFloat(_grideMAdapater
											.getHasSelectListTotalPrice());

							// This is the inverse of the list-layout test. With PriceLimit 100 and
							// a total of 90, the toast shows; with PriceLimit -1, the order screen
							// always opens.
							if (goodsBaseBean.data.PriceLimit >= 0
									&& PriceLimit > money) {
								ToastUtil
										.showToast("抱歉，您订单的服务金额未达到安排服务的最低标准，请重新下单。");
							} else {
								startActivity(ConfirmServiceOrderActivity.class);
							}

							break;
						case View.INVISIBLE:
							// With the row hidden, the first selected value gets a quantity of 1
							// and the order screen opens without the minimum check.
							ConfirmServiceOrderActivity.values.get(0).ValueNumber = 1;
							startActivity(ConfirmServiceOrderActivity.class);
							break;
						}
						break;
					}

				}
			} else if (base.status == 10004) {
				// The server status 10004 is handled as needing a new login.
				startActivity(LoginActivity.class);
			}
		}
	}
}
