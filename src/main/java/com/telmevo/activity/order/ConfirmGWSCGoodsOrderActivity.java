/*
 * Confirms a goods order before payment in one of two modes, chosen by the extra_Buy_Style extra.
 * A value of 1 shows one product from the static goodsOrderLIst_Direct, and any other value shows
 * the cart entries in the static shoppingCarListBeans, so the caller must set the matching static
 * before starting this screen. The member's default address loads at start. The user can pick
 * another address in AddressListActivity or apply points in ServiceIntegralUseActivity; both use
 * request code 0, and their results are told apart by result code 1 or 3. Submitting sends
 * address_Id and ScoreIntegral, and a successful reply opens PaymentActivity, records order_num
 * and closes this screen.
 */
package com.telmevo.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.activity.service.ServiceIntegralUseActivity;
import com.telmevo.adapter.GoodsOrderListByDirectorAdapter;
import com.telmevo.adapter.GoodsOrderListByShoppingCarAdapter;
import com.telmevo.request.bean.RequestAddressListBean;
import com.telmevo.request.bean.RequestSubmitGoodsOrderByDirectorBean;
import com.telmevo.request.bean.RequestSubmitGoodsOrderByShoppingCarBean;
import com.telmevo.response.bean.ResponseAddressListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetShoppingCarListBean;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.tool.StringUtil;

import java.util.List;

public class ConfirmGWSCGoodsOrderActivity extends BaseSwipeActivity implements View.OnClickListener {

	private LinearLayout li_Select_Address,li_integral;
	/**
	 * Overwritten in initViews from the intent. A value of 1 selects the direct-buy adapter and
	 * any other value selects the cart adapter.
	 */
	private int extra_Buy_Style = 1;
	/**
	 * Stays null until a default address arrives or the user picks one. Submit sends whatever
	 * value it holds at that moment.
	 */
	private String address_Id;
	public static ResponseServiceOrGoodsDetailBean goodsOrderLIst_Direct;
	public static List<ResponseGetShoppingCarListBean> shoppingCarListBeans;
	private ListView lv_GoodsOrderList;
	private View view_Foot;
	private View view_Head;
	private GoodsOrderListByShoppingCarAdapter _mAdapet_By_ShoppingCar;
	private GoodsOrderListByDirectorAdapter _mAdapet_By_Direct;
	private TextView tv_All_Price, tv_Goods_Number, tv_Submit_Order, tv_Address_Content,tv_Integral_State;
	/**
	 * Static, written with the server's order number each time a submit succeeds.
	 */
	public static String order_num;
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_confirm_gwsc_goods_order_;
	}

	@Override
	protected void initViews() {
		// The header and footer are inflated with no parent and added before setAdapter, which
		// older ListView versions require.
		view_Head = LayoutInflater.from(this).inflate(R.layout.layout_confirm_gwsc_order_head_, null);
		tv_Address_Content = (TextView) view_Head.findViewById(R.id.tv_Address_Content);
		li_Select_Address = (LinearLayout) view_Head.findViewById(R.id.li_Select_Address);

		view_Foot = LayoutInflater.from(this).inflate(R.layout.layout_confirm_gwsc_order_foot_, null);
		view_Foot.setVisibility(View.VISIBLE);
		li_integral = (LinearLayout) view_Foot.findViewById(R.id.li_integral);
		tv_Integral_State = (TextView)view_Foot.findViewById(R.id.tv_Integral_State);
		
		lv_GoodsOrderList = getListView(R.id.lv_GoodsOrderList);
		tv_All_Price = getTextView(R.id.tv_All_Price);
		tv_Goods_Number = getTextView(R.id.tv_Goods_Number);
		tv_Submit_Order = getTextView(R.id.tv_Submit_Order);

		lv_GoodsOrderList.addHeaderView(view_Head);
		lv_GoodsOrderList.addFooterView(view_Foot);

		// A missing extra falls back to 1, so the direct-buy path runs unless a caller passes a
		// different style.
		extra_Buy_Style = getIntent().getIntExtra("extra_Buy_Style", 1);
		if (extra_Buy_Style == 1) {
			_mAdapet_By_Direct = new GoodsOrderListByDirectorAdapter(this, getImageOption());
			lv_GoodsOrderList.setAdapter(_mAdapet_By_Direct);
			_mAdapet_By_Direct.setDataDown(goodsOrderLIst_Direct);

			// The totals are read after setDataDown, so they reflect the data that was just
			// loaded. The same strings are reused later for the points request and the payment
			// price.
			tv_All_Price.setText("￥" + _mAdapet_By_Direct.getAllPrice());
			tv_Goods_Number.setText("共" + _mAdapet_By_Direct.getAllCount() + "件商品");
		} else {
			_mAdapet_By_ShoppingCar = new GoodsOrderListByShoppingCarAdapter(this, getImageOption());
			lv_GoodsOrderList.setAdapter(_mAdapet_By_ShoppingCar);
			_mAdapet_By_ShoppingCar.setDataDown(shoppingCarListBeans);

			tv_All_Price.setText("￥" + _mAdapet_By_ShoppingCar.getAllPrice());
			tv_Goods_Number.setText("共" + _mAdapet_By_ShoppingCar.getAllCount() + "件商品");
		}
	}

	@Override
	protected void initBusiness() {
		setTitleName("确认订单");
		RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);
		// This request uses the no-dialog variant, and this listener does not dismiss a dialog,
		// unlike the submit listeners.
		TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean), new GetAddressListResponseListener());
	}

	@Override
	protected void initEvents() {
		li_Select_Address.setOnClickListener(this);
		li_integral.setOnClickListener(this);
		tv_Submit_Order.setOnClickListener(this);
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

	class GetAddressListResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			if (base.status == 0) {
				List<ResponseAddressListBean> addressListBeans = JSON.parseArray(base.data, ResponseAddressListBean.class);
				// When several addresses are flagged as default, the last one wins. When none is
				// flagged, address_Id and the header text stay unchanged.
				for (int i = 0; i < addressListBeans.size(); i++) {
					if (addressListBeans.get(i).IsDefault) {
						address_Id = addressListBeans.get(i).ID;
						fillData(addressListBeans.get(i));
					}
				}
				// The early return keeps a success reply from reaching the 10004 check. Other
				// statuses fall through and are ignored.
				return;
			}
			if (base.status == 10004) {
				startActivity(LoginActivity.class);
			}
		}
	}

	/**
	 * Writes the name and phone number, a blank line, then province, city, district and street
	 * into the header.
	 */
	public void fillData(ResponseAddressListBean _bean) {
		tv_Address_Content.setText(_bean.ConsigneeName	+ "   "
								+ _bean.ConsigneeMobileNo	+"\n\n"
								+"地址：" + _bean.ProvinceName	+ " " 
								+_bean.CityName 		+ " " 
								+ _bean.DistrictName 	+ " " 
								+ _bean.Address			);
	}
	/**
	 * The amount after points, which stays -1 until a points result arrives. The submit paths
	 * send ScoreIntegral and pay this amount once it is set.
	 */
	public double exchange= -1;
	/**
	 * The money deducted for points, kept as a string and parsed in onActivityResult.
	 */
	public String ScoreMoney="";
	/**
	 * Stays "0" unless a points result arrives, so an order submitted without points sends Score
	 * "0".
	 */
	public String  ScoreIntegral="0";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1) {
			// The chosen address comes back as the "select" extra. It updates both the id sent on
			// submit and the header text.
			ResponseAddressListBean _bean = (ResponseAddressListBean) data.getExtras().get("select");
			address_Id = _bean.ID;
			fillData(_bean);
		} else if (requestCode == 0 && resultCode == 3) {
			// Prefixing "" turns a missing extra into "null". That string then fails in parseDouble
			// or parseInt with a NumberFormatException.
			ScoreMoney  = "" + data.getStringExtra("integral_MRB");
			ScoreIntegral  = "" + data.getStringExtra("integral");
			tv_Integral_State.setText("-￥" + ScoreMoney);
			// The style picks which adapter's undiscounted total is used, so repeated points
			// results never stack their deductions.
			if(extra_Buy_Style==1){
				// For example, a total of "100.00" minus ScoreMoney "5.5" gives 94.5, which is
				// shown as "￥94.50".
				exchange = Double.parseDouble(_mAdapet_By_Direct.getAllPrice()) 
						- Double.parseDouble(ScoreMoney);
				tv_All_Price.setText("￥" + StringUtil.money(exchange));
				// With zero points the deduction label is cleared, but exchange has still been set
				// and is used as the payment price.
				if(Integer.parseInt(ScoreIntegral)== 0){
					tv_Integral_State.setText("");
				}
			}else{
				exchange = Double.parseDouble(_mAdapet_By_ShoppingCar.getAllPrice()) 
						- Double.parseDouble(ScoreMoney);
				tv_All_Price.setText("￥" + StringUtil.money(exchange));
				if(Integer.parseInt(ScoreIntegral)== 0){
					tv_Integral_State.setText("");
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
			case R.id.tv_Submit_Order:
				// Only styles 1 and 2 send a request, and each first checks the login state. Any
				// other value does nothing.
				switch (extra_Buy_Style) {
					case 1:
						if (UrlAddr.loginState()) {
							RequestSubmitGoodsOrderByDirectorBean byDirectorBean = new RequestSubmitGoodsOrderByDirectorBean();
							// These fields come from the static product bean that the caller set
							// before starting this screen.
							byDirectorBean.GoodsID = goodsOrderLIst_Direct.ID;
							byDirectorBean.DeliverAddressID = address_Id;
							byDirectorBean.MemberID = TApplication.getInstance().loginbean().ID;
							byDirectorBean.SaleProp = goodsOrderLIst_Direct.salaProAppend;	// 你的规格
							byDirectorBean.Number = "" + goodsOrderLIst_Direct.count;	//商品数量
							byDirectorBean.Source = "2";
							byDirectorBean.Score = ScoreIntegral;
							TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.SUBMIT_GOODS_OEDER_BY_DIRECT_, byDirectorBean),
									new SubmitOrderByDirectResponseListener());
						} else {
							startActivity(LoginActivity.class);
						}
						break;
					case 2:
						if (UrlAddr.loginState()) {
							RequestSubmitGoodsOrderByShoppingCarBean byShoppingCarBean = new RequestSubmitGoodsOrderByShoppingCarBean();
							// Unlike the direct path, this request carries no goods ID or count,
							// only the value the cart adapter returns together with the address,
							// member and points.
							byShoppingCarBean.CartIDs = _mAdapet_By_ShoppingCar.getSalaProAppen();
							byShoppingCarBean.DeliverAddressID = address_Id;
							byShoppingCarBean.IsService = "0";
							byShoppingCarBean.MemberID = TApplication.getInstance().loginbean().ID;
							byShoppingCarBean.Score = ScoreIntegral;
							TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.SUBMIT_GOODS_OEDER_BY_SHOPPINGCAR_, byShoppingCarBean),
									new SubmitOrderByShoopingCarResponseListener());
						} else {
							startActivity(LoginActivity.class);
						}
						break;
					default:
						break;
				}
				break;
			case R.id.li_Select_Address:
				if (UrlAddr.loginState()) {
					bundle = new Bundle();
					// The list screen reads "mark", and request code 0 brings its result code 1
					// selection back to onActivityResult.
					bundle.putInt("mark", 0);
					startActivityForResult(AddressListActivity.class, 0, bundle);
				} else {
					startActivity(LoginActivity.class);
				}
				break;
			case R.id.li_integral:
				if(UrlAddr.loginState()){
					if(extra_Buy_Style==1){
						bundle = new Bundle();
						// The extra carries the full undiscounted total, even when points were
						// applied before.
						bundle.putString("extra_All_Price", _mAdapet_By_Direct.getAllPrice());
						startActivityForResult(ServiceIntegralUseActivity.class, 0, bundle);
					}else{
						bundle = new Bundle();
						bundle.putString("extra_All_Price", _mAdapet_By_ShoppingCar.getAllPrice());
						startActivityForResult(ServiceIntegralUseActivity.class, 0, bundle);
					}
				}else{
					startActivity(LoginActivity.class);
				}
				break;
			default:
				break;
		}
	}

	class SubmitOrderByDirectResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// The dialog is dismissed first, whatever the status turns out to be.
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			if (base.status == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("orderNumber", base.data);
				// The payment price is the adapter total, or exchange once points are applied.
				bundle.putString("orderPrice", exchange == -1 ? _mAdapet_By_Direct.getAllPrice() : StringUtil.money(exchange));
				bundle.putBoolean("isService", false);
				bundle.putString("payLimit", "1");
				startActivity(PaymentActivity.class, bundle);
				// order_num is written after PaymentActivity is started but before finish, so both
				// happen only on status 0.
				order_num = base.data;
				finish();
			} else if (base.status == 10004) {
				startActivity(LoginActivity.class);
			}
		}
	}

	/**
	 * 购物车提交订单
	 */
	class SubmitOrderByShoopingCarResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			if (base.status == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("orderNumber", base.data);
				// This follows the same price rule as the direct listener, using the cart
				// adapter's total.
				bundle.putString("orderPrice", exchange == -1 ? _mAdapet_By_ShoppingCar.getAllPrice() : StringUtil.money(exchange));
				bundle.putBoolean("isService", false);
				bundle.putString("payLimit", "1");
				order_num = base.data;
				startActivity(PaymentActivity.class, bundle);
				// Only the cart path sends this broadcast. It goes out after the payment screen is
				// launched and before this screen closes.
				sendBroadCast("com.telmevo.activity.order.SubmitSuccessToRefreshShoppingCar");
				finish();
			} else if (base.status == 10004) {
				startActivity(LoginActivity.class);
			}
		}
	}
	
}
