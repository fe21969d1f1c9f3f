/*
 * Shows the logged-in member's shopping cart in a list, switching between the list, an empty-cart
 * layout and a no-network layout. onCreateView builds the views through initView, then loads the
 * cart through getShoppingData when the network is up and the user is logged in, and
 * GetShoppingCarListResponseListener fills the adapter. Pull-to-refresh, the retry button and a
 * broadcast sent after an order is submitted all lead back to getShoppingData. Checkout stores the
 * adapter's selected goods in a static field of the confirmation activity, then requests the
 * address list, and GetAddressListResponseListener opens either the address list or the
 * confirmation screen.
 */
package com.telmevo.activity.gwsc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

@SuppressWarnings("deprecation")
public class ShoppingCarFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener
{
	private View mContentView;
	/**
	 * Only page 1 with up to 100 items is ever requested, because nothing in this class changes
	 * these two values.
	 */
	private String PagerIndex = "1",PagerSize="100";
	private ListView lv_Shopping_Car_Fragment;
	private TextView tv_AnyWhere,tv_Refresh_Net;
	private RelativeLayout re_Shopping_Null;
	private ShoppingCarListAdapter _mAdapter;
	private View view_No_NetLayout;
	private TextView ck_Select_All, tv_Goods_Number,
	tv_All_Price, tv_To_Account;
	//广播
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	    // Reloads the cart whenever the submit-success action arrives. onStart registers the
	    // receiver for that single action.
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // 处理广播事件
	    	getShoppingData();
	    }
	};
	private TextView title_Name, tilte_Person_Centre;
	    private LinearLayout li_ShoppingCar_List;
	    private SwipeRefreshLayout swipe_container;
	/**
	 * 保存传递过来的标题控件和右侧按钮控件
	 * 
	 */
	public ShoppingCarFragment(TextView title_Name,
			TextView tilte_Person_Centre) {
		super();
		// The host's title and right-button views are kept so that setTitle and
		// setRightButtonVisibly can write to them. Both must be non-null before either method is
		// called.
		this.title_Name = title_Name;
		this.tilte_Person_Centre = tilte_Person_Centre;
	}
	public void setTitle() {
		title_Name.setText("购物车");
	}
	/**
	 * The value goes straight to setVisibility, so callers pass View.VISIBLE, View.INVISIBLE or
	 * View.GONE.
	 */
	public void setRightButtonVisibly(int VISIBLEOrNo) {
		tilte_Person_Centre.setVisibility(VISIBLEOrNo);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_shopping_car, container, false);
		// initView has to run before the network check, because it assigns view_No_NetLayout,
		// which the branches below use.
		initView();
        if (TApplication.getInstance().checkNetwork()){
			view_No_NetLayout.setVisibility(View.GONE);
			if(UrlAddr.loginState()){
				getShoppingData();
			}else{
				getActivity().startActivity(new Intent(
	    				getActivity(),LoginActivity.class)); 
			}
		}else{
			view_No_NetLayout.setVisibility(View.VISIBLE);
		}
        return mContentView;
	}
	
	 @Override
	    public void onResume() {
	        super.onResume();
	    }
	 private DisplayImageOptions options;
	 private void initView()
	 {	
	        // All three placeholder states use the same drawable. A corner radius of 0 leaves the
	        // corners square. RGB_565 drops the alpha channel, so each pixel takes 2 bytes instead
	        // of 4.
	        options = new DisplayImageOptions.Builder()
	                .showStubImage(R.drawable.info_photo_img)
	                .showImageForEmptyUri(R.drawable.info_photo_img)
	                .showImageOnFail(R.drawable.info_photo_img)
	                .cacheInMemory(true) //内存缓存
	                .cacheOnDisc(true) //本地缓存
	                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	                .bitmapConfig(Bitmap.Config.RGB_565) //图片解码配置
	                .displayer(new RoundedBitmapDisplayer(0)) //圆角
	                .build();
		 swipe_container=(SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_container);
		 swipe_container.setColorScheme(android.R.color.holo_blue_bright,
				 android.R.color.holo_green_light,
				 android.R.color.holo_orange_light,
				 android.R.color.holo_red_light);
		 swipe_container.setOnRefreshListener(this);
		 // The no-network layout must be found first, because the retry button is looked up inside
		 // it rather than in mContentView.
		 view_No_NetLayout =  mContentView.findViewById(R.id.view_No_NetLayout);
		 tv_Refresh_Net = (TextView) view_No_NetLayout.findViewById(R.id.tv_Refresh_Net);
		 tv_Refresh_Net.setOnClickListener(this);
		 //-----------购物车空的布局-------------//
		 re_Shopping_Null = (RelativeLayout) mContentView.findViewById(R.id.re_Shopping_Null);
		 tv_AnyWhere = (TextView) re_Shopping_Null.findViewById(R.id.tv_AnyWhere);
		 tv_AnyWhere.setOnClickListener(this);
		 li_ShoppingCar_List= (LinearLayout) mContentView.findViewById(R.id.li_ShoppingCar_List);
		 //------------底部的几个东东-------------------//
		 lv_Shopping_Car_Fragment = (ListView) mContentView.findViewById(R.id.lv_Shopping_Car_Fragment);
		 // These footer views are passed to the adapter constructor below, which receives the
		 // select-all control, the goods count and the total price together.
		 ck_Select_All = (TextView) mContentView.findViewById(R.id.ck_Select_All);
		 tv_Goods_Number = (TextView) mContentView.findViewById(R.id.tv_Goods_Number);
		 tv_All_Price = (TextView) mContentView.findViewById(R.id.tv_All_Price);
		 tv_To_Account = (TextView) mContentView.findViewById(R.id.tv_To_Account);
		 tv_To_Account.setOnClickListener(this);
		//-----------------listview添加适配器-----------------//
		 _mAdapter = new ShoppingCarListAdapter(getActivity(),options, ck_Select_All,
					tv_Goods_Number, tv_All_Price);
		 lv_Shopping_Car_Fragment.setAdapter(_mAdapter);
	 }
	 @Override
	 public void onStart() {
	     super.onStart();
	     // 注册广播
	     IntentFilter myIntentFilter = new IntentFilter();
	     myIntentFilter.addAction("com.telmevo.activity.order.SubmitSuccessToRefreshShoppingCar");
	     // The filter holds only the submit-success action, so other broadcasts never reach
	     // mBroadcastReceiver.
	     getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	 }
	 @Override
	 public void onDestroy() {
	     super.onDestroy();
	     // 注销广播
	     getActivity().unregisterReceiver(mBroadcastReceiver);
	 }
	 private void getShoppingData()
	 {
		 RequestGetShoppingCarListBean mRequestGetShoppingCarListBean = new RequestGetShoppingCarListBean();
		 mRequestGetShoppingCarListBean.PagerIndex = PagerIndex;
		 mRequestGetShoppingCarListBean.PagerSize = PagerSize;
		 // This reads the ID from the login bean, so it assumes a logged-in member. The callers
		 // check loginState before calling, except the broadcast receiver.
		 mRequestGetShoppingCarListBean.MemberID = TApplication.getInstance().loginbean().ID;
		 // getData is paired with the dissmissProgressDialog call at the start of the cart
		 // listener. The address request uses getDataNoDialog instead.
		 TApplication
					.getInstance()
					.getData(
							getActivity(),
							UrlAddr.requestUrl(
									UrlAddr.GET_SHOPPING_CAR_LIST,
									mRequestGetShoppingCarListBean),
							new GetShoppingCarListResponseListener());
	 }
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_AnyWhere:
			// Clicking here only sends a broadcast whose action is this class's full name. The
			// fragment does nothing else for this button.
			getActivity().sendBroadcast(new Intent("com.telmevo.activity.gwsc.ShoppingCarFragment"));
			break;
		case R.id.tv_To_Account:
			if (UrlAddr.loginState())
			{	
				// With nothing selected, a toast is shown and the method returns before the static
				// selection field is overwritten.
				if(_mAdapter.isSelectNoAll())
				{
					ToastUtil.showToast("您还没选择宝贝哦");
					return;
				}
				// The selection is stored before the address request is sent, so it is already in
				// place when the response listener opens the confirmation activity.
				ConfirmGWSCGoodsOrderActivity.shoppingCarListBeans = _mAdapter.getSelectGoodsList();
				RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);
		    	TApplication
				.getInstance()
				.getDataNoDialog(getActivity(),UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean),new GetAddressListResponseListener());
			}
			else
			{
				getActivity().sendBroadcast(new Intent("com.telmevo.activity.gwsc.ShoppingCarFragment"));
			}
			break;
		// Repeats the startup logic from onCreateView. It also shows a toast when the network is
		// still down.
		case R.id.tv_Refresh_Net:
			 if (TApplication.getInstance().checkNetwork()){
				view_No_NetLayout.setVisibility(View.GONE);
				if(UrlAddr.loginState()){
					getShoppingData();
				}else{
					getActivity().startActivity(new Intent(
		    				getActivity(),LoginActivity.class)); 
				}
			}else{
				view_No_NetLayout.setVisibility(View.VISIBLE);
				ToastUtil.showToast(getResources().getString(R.string.check_Net));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Status 0 with an empty address array opens AddressListActivity with mark=1. A non-empty
	 * array opens ConfirmGWSCGoodsOrderActivity with extra_Buy_Style=2. Status 10004 opens the
	 * login screen. Any other status does nothing.
	 */
	class GetAddressListResponseListener implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			if(base.status == 0){
				List<ResponseAddressListBean> addressListBeans = JSON.parseArray(base.data, ResponseAddressListBean.class); 
				if(addressListBeans.size() == 0){
					Bundle bundle = new Bundle();
					bundle.putInt("mark", 1);
					Intent intent = new Intent(getActivity(),AddressListActivity.class);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),ConfirmGWSCGoodsOrderActivity.class); 
					Bundle bundle = new Bundle();
					bundle.putInt("extra_Buy_Style", 2);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			}else if(base.status == 10004){
				Intent intent = new Intent(getActivity(),LoginActivity.class); 
	    		getActivity().startActivity(intent);
			}
		}
	}
	 class GetShoppingCarListResponseListener implements Response.Listener<String>
	  {
	    	 @SuppressLint("NewApi")
				@Override
			public void onResponse(String response)
			{
	    		// The dialog is dismissed before the response is parsed.
	    		TApplication.dissmissProgressDialog();
				ResponseBase base = JSON.parseObject(response, ResponseBase.class);
				// Parses base.data without checking base.status, so any response whose data field
				// holds a cart array is shown as-is; one with no data shows the empty cart.
				List<ResponseGetShoppingCarListBean> carListBeans = JSON.parseArray(base.data, ResponseGetShoppingCarListBean.class);
				// A null list (no data) and an empty list both show the empty-cart layout and hide
				// the list.
				if (carListBeans == null || carListBeans.size() == 0)
				{
					re_Shopping_Null.setVisibility(View.VISIBLE);
					li_ShoppingCar_List.setVisibility(View.GONE);
				}
				else
				{
					re_Shopping_Null.setVisibility(View.GONE);
					li_ShoppingCar_List.setVisibility(View.VISIBLE);
					// Only a non-empty result reaches the adapter, so an empty response leaves the
					// adapter holding its previous data behind the hidden list.
					_mAdapter.setDataDown(carListBeans);
				}
			}
	    }
	/**
	 * Waits 2000 ms, stops the spinner, then sends a new cart request. The spinner therefore stops
	 * before the reloaded data arrives. The Handler is created on the thread that calls onRefresh,
	 * which is the UI thread, so run executes there.
	 */
	@Override
	public void onRefresh() {
			//设置2秒后，取消刷新
				new Handler().postDelayed(new Runnable() {
				public void run() {
					swipe_container.setRefreshing(false);
					swipe_container.isRefreshing();
					getShoppingData();
			}
			}, 2000);
	}
}
