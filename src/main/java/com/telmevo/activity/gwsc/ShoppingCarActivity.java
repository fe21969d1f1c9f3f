/*
 * Cart screen. After a login check it requests the first page of the member's cart and shows
 * either the empty-cart layout or the list in ShoppingCarListAdapter, which also drives the
 * select-all, count and total views passed to it. Checkout hands the selected goods to
 * ConfirmGWSCGoodsOrderActivity through a static field, then requests the address list to choose
 * between the address screen and the confirm screen. Pull-to-refresh and the order-submitted
 * broadcast both reload the cart. Status 10004 from either request opens LoginActivity.
 */
package com.telmevo.activity.gwsc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.order.AddressListActivity;
import com.telmevo.activity.order.ConfirmGWSCGoodsOrderActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.adapter.ShoppingCarListAdapter;
import com.telmevo.request.bean.RequestAddressListBean;
import com.telmevo.request.bean.RequestGetShoppingCarListBean;
import com.telmevo.response.bean.ResponseAddressListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetShoppingCarListBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

import java.util.List;

/**
 * 购物车（商品详情页进入的界面版，与 ShoppingCarFragment 同样的列表与结算流程）
 */
@SuppressWarnings("deprecation")
public class ShoppingCarActivity extends BaseSwipeActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * 只请求第一页，最多100件
	 */
	private String PagerIndex = "1", PagerSize = "100";
	private ListView lv_Shopping_Car_Activity;
	private TextView tv_AnyWhere;
	private RelativeLayout re_Shopping_Null;
	private LinearLayout li_ShoppingCar_List;
	private SwipeRefreshLayout swipe_container;
	private ShoppingCarListAdapter _mAdapter;
	/**
	 * Bottom bar views. The adapter gets the select-all, count and price views so it can update
	 * them as the selection changes.
	 */
	private TextView ck_Select_All, tv_Goods_Number, tv_All_Price, tv_To_Account;

	/**
	 * A submitted order broadcasts this action; the cart reloads so ordered items drop out.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getShoppingData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lives from onCreate to onDestroy, where it is unregistered.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.telmevo.activity.order.SubmitSuccessToRefreshShoppingCar");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_shopping_car;
	}

	@Override
	protected void initViews() {
		setTitleName("购物车");

		swipe_container = (SwipeRefreshLayout) getView(R.id.swipe_container);
		// setColorScheme is the deprecated form, which the class-level SuppressWarnings covers.
		swipe_container.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		//-----------购物车空的布局-------------//
		re_Shopping_Null = getRelativeLayout(R.id.re_Shopping_Null);
		tv_AnyWhere = getTextView(R.id.tv_AnyWhere);
		li_ShoppingCar_List = getLinearLayout(R.id.li_ShoppingCar_List);
		//------------底部结算栏-------------------//
		lv_Shopping_Car_Activity = getListView(R.id.lv_Shopping_Car_Activity);
		ck_Select_All = getTextView(R.id.ck_Select_All);
		tv_Goods_Number = getTextView(R.id.tv_Goods_Number);
		tv_All_Price = getTextView(R.id.tv_All_Price);
		tv_To_Account = getTextView(R.id.tv_To_Account);

		// Built with the image options and bottom bar views; the listener later fills it with
		// setDataDown.
		_mAdapter = new ShoppingCarListAdapter(this, getImageOption(), ck_Select_All,
				tv_Goods_Number, tv_All_Price);
		lv_Shopping_Car_Activity.setAdapter(_mAdapter);
	}

	@Override
	protected void initBusiness() {
		// When logged out, LoginActivity opens and nothing loads. The list stays unloaded until a
		// later pull-to-refresh or order broadcast.
		if (UrlAddr.loginState()) {
			getShoppingData();
		} else {
			startActivity(LoginActivity.class);
		}
	}

	@Override
	protected void initEvents() {
		swipe_container.setOnRefreshListener(this);
		tv_AnyWhere.setOnClickListener(this);
		tv_To_Account.setOnClickListener(this);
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

	private void getShoppingData() {
		RequestGetShoppingCarListBean mRequestGetShoppingCarListBean = new RequestGetShoppingCarListBean();
		mRequestGetShoppingCarListBean.PagerIndex = PagerIndex;
		mRequestGetShoppingCarListBean.PagerSize = PagerSize;
		// Requires a stored login, because the member ID comes from loginbean().
		mRequestGetShoppingCarListBean.MemberID = TApplication.getInstance().loginbean().ID;
		// getData shows the progress dialog; GetShoppingCarListResponseListener closes it.
		TApplication.getInstance().getData(this,
				UrlAddr.requestUrl(UrlAddr.GET_SHOPPING_CAR_LIST, mRequestGetShoppingCarListBean),
				new GetShoppingCarListResponseListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_AnyWhere://去逛逛：回到商城
			finish();
			break;
		case R.id.tv_To_Account://去结算
			if (UrlAddr.loginState()) {
				// When the adapter reports true here, checkout stops with a toast before any
				// request is made.
				if (_mAdapter.isSelectNoAll()) {
					ToastUtil.showToast("您还没选择宝贝哦");
					return;
				}
				// The selection goes over through the static field before the address request, so
				// the confirm screen finds it set when the listener opens it.
				ConfirmGWSCGoodsOrderActivity.shoppingCarListBeans = _mAdapter.getSelectGoodsList();
				RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);
				// No dialog for this request, and the address listener does not dismiss one.
				TApplication.getInstance().getDataNoDialog(this,
						UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean),
						new GetAddressListResponseListener());
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 没有收货地址时先去添加地址（mark 1），否则进入确认订单（extra_Buy_Style 2：购物车结算）
	 */
	class GetAddressListResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// Statuses other than 0 and 10004 are ignored with no message, and the screen stays as
			// it is.
			if (base.status == 0) {
				List<ResponseAddressListBean> addressListBeans = JSON.parseArray(base.data, ResponseAddressListBean.class);
				if (addressListBeans.size() == 0) {
					Bundle bundle = new Bundle();
					bundle.putInt("mark", 1);
					startActivity(AddressListActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("extra_Buy_Style", 2);
					startActivity(ConfirmGWSCGoodsOrderActivity.class, bundle);
				}
			} else if (base.status == 10004) {
				startActivity(LoginActivity.class);
			}
		}
	}

	/**
	 * 购物车为空时显示空购物车布局，否则刷新列表
	 */
	class GetShoppingCarListResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// The dialog is closed before parsing, so it also goes away when the reply is a login
			// error.
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			if (base.status == 10004) {
				startActivity(LoginActivity.class);
				return;
			}
			List<ResponseGetShoppingCarListBean> carListBeans = JSON.parseArray(base.data, ResponseGetShoppingCarListBean.class);
			// A null or empty data array both show the empty-cart layout and hide the list.
			if (carListBeans == null || carListBeans.size() == 0) {
				re_Shopping_Null.setVisibility(View.VISIBLE);
				li_ShoppingCar_List.setVisibility(View.GONE);
			} else {
				re_Shopping_Null.setVisibility(View.GONE);
				li_ShoppingCar_List.setVisibility(View.VISIBLE);
				_mAdapter.setDataDown(carListBeans);
			}
		}
	}

	/**
	 * 下拉刷新：2秒后收起刷新圈并重新加载
	 */
	@Override
	public void onRefresh() {
		// The handler is created on the UI thread in onRefresh, so the delayed code runs there.
		// When logged out, the spinner just closes and nothing loads.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				swipe_container.setRefreshing(false);
				if (UrlAddr.loginState()) {
					getShoppingData();
				}
			}
		}, 2000);
	}
}
