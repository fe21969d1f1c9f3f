/*
 * Hosts the app's main screen: a title bar and four bottom buttons that swap one of four fragments
 * into the content area, each fragment given the three title views so it can set its own title.
 * When a network is present, it requests the service-city list and the latest app version. The
 * city reply builds a LocationCityDialog and either shows it or labels the title with the saved
 * city. The chosen city is kept as JSON under "location_city_bean" in ConfigUtil; the handler,
 * onResume, onActivityResult and the city reply all read it back to label the left title view. The
 * version reply may show an update dialog, and two back presses within two seconds call
 * TApplication.exit.
 */
package com.telmevo.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.LocationCityActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.FeedBackActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.request.bean.RequestGetAppVesion;
import com.telmevo.request.bean.RequestGetServiceCityListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetAppVesion;
import com.telmevo.response.bean.ResponseGetServiceCityListBean;
import com.telmevo.tool.ConfigUtil;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.LocationCityDialog;
import com.telmevo.widget.ZDYDialog;

import java.math.BigInteger;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	protected static final String TAG = "MainFragmentActivity";

	/**
	 * Used only to clear isQuit two seconds after the first back press.
	 */
	private Timer timer = new Timer();

	/**
	 * Static, so it is shared by every instance of this activity; it is true only during the
	 * two-second window after a first back press.
	 */
	private static Boolean isQuit = false;

	/**
	 * Overlay shown when checkNetwork fails, either in onCreate or when the refresh text is
	 * tapped.
	 */
	private View view_No_NetLayout;
	private TextView tv_Refresh_Net;

	/**
	 * The left title view shows the chosen city with a location icon and opens
	 * LocationCityActivity when tapped; all three title views are passed to every fragment.
	 */
	private TextView tilte_Back;
	private TextView tilte_Name;
	private TextView tilte_Person_Centre;

	public ImageButton btn_Main_Page; // 主页
	public ImageButton btn_Main_Order; // 订单
	public ImageButton btn_Main_VIP; // 会议
	public ImageButton btn_Main_Person_Centre; // 我的

	/**
	 * The last selected bottom button, kept disabled so tapping it again does nothing; setButton
	 * maintains it.
	 */
	private View currentButton; // 记录当前按钮
	/**
	 * All four fragments are built once in initView and reused on every switch.
	 */
	private MainPageFragment fragmentOne;
	private MainOrderFragment fragmentTwo;
	private MainVipFragment fragmentThree;
	private MainMySelfFragment fragmentFour;

	private List<ResponseGetServiceCityListBean> cityListBeans;

	/**
	 * Stays null until the city list reply arrives, so onBackPressed checks for null first.
	 */
	private LocationCityDialog _location_Dialog;

	@SuppressLint("HandlerLeak")
	private Handler _selsect_City_Handle = new Handler() {
		public void handleMessage(Message msg) {

			ResponseGetServiceCityListBean selectCityBean = JSON
					.parseObject(ConfigUtil.getString("location_city_bean", ""),
							ResponseGetServiceCityListBean.class);

			tilte_Back.setText(selectCityBean.Name);
		};
	};

	/**
	 * Saves no state: the fragments take this screen's views through their constructors, so the
	 * system could not rebuild them; a recreated screen builds them again in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_);

		// Paired with the removal in onDestroy.
		TApplication.listActivity.add(this);

		// Must come before the network check, which uses the overlay view that initView looks up.
		initView();
		if (!TApplication.getInstance().checkNetwork()) {
			view_No_NetLayout.setVisibility(View.VISIBLE);

		} else {
			getCityData();
			view_No_NetLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	BroadcastReceiver app_Self_To_MainPage_BroadCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context content, Intent intent) {

			// Simulates a tap, so the home fragment and the button states change exactly as for a
			// real tap.
			btn_Main_Page.performClick();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();

		IntentFilter filter_Shop_To_HomePage = new IntentFilter();
		filter_Shop_To_HomePage
				.addAction("com.telmevo.activity.main.MeetingFourFragment");
		// Registered in onStart and unregistered in onStop, so it is registered once while the
		// activity is shown.
		registerReceiver(app_Self_To_MainPage_BroadCast, filter_Shop_To_HomePage);

	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(app_Self_To_MainPage_BroadCast);
	}

	@Override
	protected void onResume() {
		// Refreshes the city label each time the screen returns, but only when online and a city
		// is saved.
		super.onResume();

		if (TApplication.getInstance().checkNetwork()) {

			if (!ConfigUtil.getString("location_city_bean", "").equals("")) {
				ResponseGetServiceCityListBean selectCityBean = JSON
						.parseObject(
								ConfigUtil.getString("location_city_bean", ""),
								ResponseGetServiceCityListBean.class);
				tilte_Back.setText(selectCityBean.Name);
			}
		}

	}

	/**
	 * Sends both requests at once without waiting; the replies can reach their listeners in either
	 * order.
	 */
	private void getCityData() {

		RequestGetServiceCityListBean requestCity = new RequestGetServiceCityListBean();

		TApplication.getInstance()
				.getDataNoDialog(
						this,
						UrlAddr.requestUrl(UrlAddr.GET_SERVICE_CITY_LIST_,
								requestCity),
						new GetServiceCityListResponseListener());
		// 获取当前APP最新版本
		TApplication.getInstance().getDataNoDialog(
				this,
				UrlAddr.requestUrl(UrlAddr.GET_APP_VESION, new RequestGetAppVesion("1")),
				new GetAppVesionResponseListener());
	}

	/**
	 * 代理方法，返回键点击事件
	 */
	@Override
	public void onBackPressed() {
		//当定位选择城市窗口为Gone时，提示退出
		if (_location_Dialog != null && _location_Dialog.isShowing()) {

		} else {
			// The first press sets the flag and shows a toast, and a task clears it 2000 ms later.
			// For example, presses at 0 s and 1.5 s exit, while a second press at 2.5 s only shows
			// the toast again.
			if (!isQuit) {
				isQuit = true;
				ToastUtil.showToast(R.string.exit_App);
				TimerTask task = null;
				task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);

			} else {
				TApplication.exit();
			}
		}

	}

	private void initView() {

		view_No_NetLayout = findViewById(R.id.view_No_NetLayout);

		tv_Refresh_Net = (TextView) view_No_NetLayout
				.findViewById(R.id.tv_Refresh_Net);
		tv_Refresh_Net.setOnClickListener(this);

		tilte_Back = (TextView) findViewById(R.id.tilte_Back);

		// setCompoundDrawables draws the icon at its bounds, so the bounds are set to the
		// drawable's minimum size first.
		Drawable drawable = getResources().getDrawable(
				R.drawable.mark_app_location);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tilte_Back.setCompoundDrawables(drawable, null, null, null);

		tilte_Back.setOnClickListener(this);

		tilte_Name = (TextView) findViewById(R.id.tilte_Name);
		tilte_Name.setText("美今管家");

		tilte_Person_Centre = (TextView) findViewById(R.id.tilte_Person_Centre);
		tilte_Person_Centre.setText("反馈");
		tilte_Person_Centre.setOnClickListener(this);

		btn_Main_Page = (ImageButton) findViewById(R.id.btn_Main_Page);
		btn_Main_Order = (ImageButton) findViewById(R.id.btn_Main_Order);
		btn_Main_VIP = (ImageButton) findViewById(R.id.btn_Main_VIP);
		btn_Main_Person_Centre = (ImageButton) findViewById(R.id.btn_Main_Person_Centre);

		btn_Main_Page.setOnClickListener(this);
		btn_Main_Order.setOnClickListener(this);
		btn_Main_VIP.setOnClickListener(this);
		btn_Main_Person_Centre.setOnClickListener(this);

		fragmentOne = new MainPageFragment(tilte_Back, tilte_Name,
				tilte_Person_Centre);
		fragmentTwo = new MainOrderFragment(tilte_Back, tilte_Name,
				tilte_Person_Centre);
		fragmentThree = new MainVipFragment(tilte_Back, tilte_Name,
				tilte_Person_Centre);
		fragmentFour = new MainMySelfFragment(tilte_Back, tilte_Name,
				tilte_Person_Centre);

		// Shows the home fragment and disables its button at start; the fragments above must exist
		// before this click.
		btn_Main_Page.performClick();

	}

	@Override
	public void onClick(View v) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		switch (v.getId()) {

		case R.id.tilte_Back:
			Intent locationIntent = new Intent(this, LocationCityActivity.class);
			// Request code 0 is the one onActivityResult checks.
			startActivityForResult(locationIntent, 0);

			break;

		case R.id.tilte_Person_Centre:

			Intent feedBackIntent = new Intent(MainFragmentActivity.this,
					FeedBackActivity.class);
			startActivity(feedBackIntent);

			break;

		case R.id.tv_Refresh_Net:

			if (!TApplication.getInstance().checkNetwork()) {

				view_No_NetLayout.setVisibility(View.VISIBLE);

				ToastUtil.showToast(getResources().getString(
						R.string.check_Net));

			} else {
				view_No_NetLayout.setVisibility(View.GONE);
				getCityData();
			}

			break;

		case R.id.btn_Main_Page:

			// The fragment sets the shared title views before it is swapped in; every tab uses the
			// same tag.
			fragmentOne.setTitle();
			fragmentOne.titleControl();

			ft.replace(R.id.fl_content, fragmentOne, "MainFragmentActivity");
			ft.commit();

			setButton(v);

			break;
		case R.id.btn_Main_Order:
			// The order tab needs a login; without one, LoginActivity opens and the current tab
			// and button stay as they were.
			if (UrlAddr.loginState()) {
				fragmentTwo.setTitle();
				fragmentTwo.titleControl();

				ft.replace(R.id.fl_content, fragmentTwo,
						"MainFragmentActivity");
				ft.commit();
				setButton(v);
			} else {
				startActivity(new Intent(MainFragmentActivity.this,
						LoginActivity.class));
			}

			break;

		case R.id.btn_Main_VIP:

			fragmentThree.setTitle();
			fragmentThree.titleControl();

			ft.replace(R.id.fl_content, fragmentThree,
					"MainFragmentActivity");
			ft.commit();
			setButton(v);

			break;

		case R.id.btn_Main_Person_Centre:
			if (UrlAddr.loginState()) {
				fragmentFour.setTitle();
				fragmentFour.titleControl();

				ft.replace(R.id.fl_content, fragmentFour,
						"MainFragmentActivity");
				ft.commit();

				setButton(v);
			} else {
				startActivity(new Intent(MainFragmentActivity.this,
						LoginActivity.class));
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Re-enables the previous button and disables the new one. For example, with home selected, a
	 * tap on orders enables home and disables orders; if the same button is passed again, it stays
	 * disabled.
	 */
	private void setButton(View v) {
		if (currentButton == null) {
			v.setEnabled(false); // 当前按钮不可点击
			currentButton = v; // 如果当前按钮为空则设置当前按钮为点击按钮
		} else {
			if (currentButton.getId() != v.getId()) {
				currentButton.setEnabled(true); // 当前按钮可点击
			}
			v.setEnabled(false); // 当前按钮不可点击
			currentButton = v; // 把当前点击按钮赋值给记录变量
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TApplication.listActivity.remove(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a result code of 1 from the city screen relabels the title; other results leave it
		// as it is.
		if (requestCode == 0 && resultCode == 1) {
			ResponseGetServiceCityListBean selectCityBean = JSON
					.parseObject(ConfigUtil.getString("location_city_bean", ""),
							ResponseGetServiceCityListBean.class);

			tilte_Back.setText(selectCityBean.Name);
		}

	}

	/**
	 * 获取服务城市列表请求监听回调类
	 */
	class GetServiceCityListResponseListener implements
			Response.Listener<String> {

		@Override
		public void onResponse(String response) {

			// The reply is a wrapper whose data string holds the JSON array of cities.
			ResponseBase responsebase = JSON.parseObject(response,
					ResponseBase.class);

			cityListBeans = JSON.parseArray(responsebase.data,
					ResponseGetServiceCityListBean.class);

			_location_Dialog = new LocationCityDialog(
					MainFragmentActivity.this, cityListBeans, _selsect_City_Handle,false);

			// With no saved city, the dialog is shown so one can be picked; otherwise the saved
			// name is shown.
			if (ConfigUtil.getString("location_city_bean", "").equals("")) {
				_location_Dialog.show();

			} else {
				ResponseGetServiceCityListBean selectCityBean = JSON
						.parseObject(
								ConfigUtil.getString("location_city_bean", ""),
								ResponseGetServiceCityListBean.class);
				tilte_Back.setText(selectCityBean.Name);
			}

		}
	}

	// 获取APP版本信息回调接口
	class GetAppVesionResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {

			ResponseBase responseBase = JSON.parseObject(response,
					ResponseBase.class);
			// Only the first entry of the list is used.
			final List<ResponseGetAppVesion> appVesions = JSON.parseArray(
					responseBase.data, ResponseGetAppVesion.class);

			// An update is offered only when a version is stored: the first start stores the
			// installed version under "app_Vesion". The versions compare part by part (isNewer),
			// and a reply without versions offers nothing.
			if (appVesions != null && !appVesions.isEmpty()
					&& !ConfigUtil.getString("app_Vesion", "").equals("")
					&& isNewer(ConfigUtil.getString("app_Vesion", ""),
							appVesions.get(0).VersionCode)) {
				// 有最新APP 做升级

				ZDYDialog.Builder builder_Update = new ZDYDialog.Builder(
						MainFragmentActivity.this);

				builder_Update.setMessage(appVesions.get(0).Content);
				builder_Update.setTitle("更新提示");
				builder_Update.setPositiveButton(
						MainFragmentActivity.this.getResources().getString(
								R.string.confirm),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Confirming stores the offered version so it is not offered
								// again, opens AppUrl with a view intent and closes this screen.
								ConfigUtil.putString("app_Vesion",
										appVesions.get(0).VersionCode);

								Uri uri = Uri.parse(appVesions.get(0).AppUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								MainFragmentActivity.this.startActivity(intent);
								dialog.cancel();
								MainFragmentActivity.this.finish();

							}
						});

				builder_Update.setNegativeButton(
						MainFragmentActivity.this.getResources().getString(
								R.string.cancel),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// 判断是否为强制升级
								if (appVesions.get(0).ForceUpdate) {
									ConfigUtil.putString("app_Vesion",
											appVesions.get(0).VersionCode);

									Uri uri = Uri.parse(appVesions.get(0).AppUrl);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									MainFragmentActivity.this
											.startActivity(intent);
									dialog.cancel();
									MainFragmentActivity.this.finish();

								} else {
									dialog.dismiss();
								}

							}
						});

				builder_Update.create().show();
			}
		}
	}

	/**
	 * Whether the server's version is above the stored one, compared part by part as numbers, so
	 * "1.10" is above "1.9"; a part counts by its leading digits, none counting as 0.
	 */
	private static boolean isNewer(String stored, String server) {
		// For example, "1.9" against "1.10": the first parts are both 1, then 9 is less than 10,
		// so the result is true.
		String[] storedParts = stored.split("\\."), serverParts = server.split("\\.");
		for (int i = 0; i < storedParts.length || i < serverParts.length; i++) {
			BigInteger storedPart = new BigInteger(
					("0" + (i < storedParts.length ? storedParts[i] : "")).replaceAll("\\D.*", ""));
			BigInteger serverPart = new BigInteger(
					("0" + (i < serverParts.length ? serverParts[i] : "")).replaceAll("\\D.*", ""));
			if (storedPart.compareTo(serverPart) != 0) {
				return storedPart.compareTo(serverPart) < 0;
			}
		}
		// Equal in every part, so the server's version is not newer.
		return false;
	}

}
