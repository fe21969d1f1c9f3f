/*
 * Shows the member's orders in five tabs over a ViewPager, one MyOrderListFragment per status
 * string, with a cursor bar under the tabs that follows swipes. onCreate sets the title and builds
 * the pager and tab listeners only when a network is present; otherwise a no-network layout's
 * refresh button builds them later. Tab position, fragment position in fragmentList and slot in
 * tab_TextViews must match: tapping tab i calls setCurrentItem(i), and onPageSelected stores the
 * page in currIndex and colours tab i red. Starting any activity from here adds a slide-in
 * animation.
 */
package com.telmevo.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.MyOrderListFragment;
import com.telmevo.adapter.FragmentStatePagerAdapter;
import com.telmevo.view.ToastUtil;

import java.util.ArrayList;

public class MainOrderActivity extends FragmentActivity implements View.OnClickListener {
	// Activity 跳转动画 进入
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	private TextView tilte_Back;
	private TextView tilte_Name;
	private TextView tilte_Person_Centre;
	private TextView order_Pay_No;
	private TextView order_Pay_yes;
	private TextView order_Finish;
	/** 取消 */
	private TextView order_QuXiao;
	private TextView order_All_;
	/** cursor */
	private TextView cursor;
	/** viewpager */
	private ViewPager myOrder_viewpager;
	/**
	 * Slots 0 to 4 follow the pager's page order, so setColor can match page index to tab index.
	 */
	private TextView[] tab_TextViews = new TextView[5];
	/** 页卡Fragment集合 */
	private ArrayList<Fragment> fragmentList;

	/**
	 * Saves no state: the fragments take their status through their constructors, so the
	 * system could not rebuild them; a recreated screen builds them again in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_order_);
		TApplication.listActivity.add(this);
		// 初始化 title
		initTitle();
		if (TApplication.getInstance().checkNetwork()) {
			initViews();
			initEvents();
		} else {
			initNoNetwork();
		}
	}

	private void initTitle() {
		tilte_Back = (TextView) findViewById(R.id.tilte_Back);
		tilte_Name = (TextView) findViewById(R.id.tilte_Name);
		tilte_Person_Centre = (TextView) findViewById(R.id.tilte_Person_Centre);
		tilte_Person_Centre.setVisibility(View.GONE);
		tilte_Back.setOnClickListener(this);
		tilte_Name.setText("我的订单");
	}

	private void initViews() {
		order_Pay_No = (TextView) findViewById(R.id.order_Pay_No);
		order_Pay_yes = (TextView) findViewById(R.id.order_Pay_yes);
		order_Finish = (TextView) findViewById(R.id.order_Finish);
		order_QuXiao = (TextView) findViewById(R.id.order_QuXiao);
		order_All_ = (TextView) findViewById(R.id.order_All_);
		tab_TextViews[0] = order_Pay_No;
		tab_TextViews[1] = order_Pay_yes;
		tab_TextViews[2] = order_Finish;
		tab_TextViews[3] = order_QuXiao;
		tab_TextViews[4] = order_All_;
		// 获得viewpager
		myOrder_viewpager = (ViewPager) findViewById(R.id.myOrder_viewpager);
		// 获得cursor的位置
		cursor = (TextView) findViewById(R.id.cursor);
		// 获取屏幕宽度，并计算cursor长度
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		// cursor宽度为屏宽的五分之一
		int cursorWidth = width / 5;
		// 设置cursor的layoutparams
		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		lp.width = cursorWidth;
		cursor.setLayoutParams(lp);
		// viewpager初始化
		initViewPager();
	}

	/** 当前页卡索引 */
	public int currIndex;

	/** 设置Viewpager */
	private void initViewPager() {
		// Page order sets the tab mapping: index 0 gets "1", 1 gets "2", 2 gets "3", 3 gets "4",
		// and 4 gets "0".
		fragmentList = new ArrayList<Fragment>();
		// 待支付
		MyOrderListFragment pay_No = new MyOrderListFragment("1");
		fragmentList.add(pay_No);
		// 已支付
		MyOrderListFragment pay_yes = new MyOrderListFragment("2");
		fragmentList.add(pay_yes);
		// 已完成
		MyOrderListFragment Finish = new MyOrderListFragment("3");
		fragmentList.add(Finish);
		// 取消订单
		MyOrderListFragment orderQuxiao = new MyOrderListFragment("4");
		fragmentList.add(orderQuxiao);
		// 全部订单
		MyOrderListFragment orderAll = new MyOrderListFragment("0");
		fragmentList.add(orderAll);
		myOrder_viewpager.setAdapter(new FragmentStatePagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// 设置默认的集合位置
		myOrder_viewpager.setCurrentItem(0);
		// 设置刚开始的按钮颜色
		order_Pay_No.setTextColor(getResources().getColor(R.color.red));
		myOrder_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currIndex = position;
				setColor(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The cast holds only while the cursor's parent is a LinearLayout.
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) cursor.getLayoutParams();

				// When swiping toward the next page, position equals the current page and the
				// offset positionOffset moves the cursor right. For example, currIndex 1, width 216,
				// positionOffset 0.5 gives 216 + 108 = 324.
				if (currIndex == position) {
					ll.leftMargin = (int) (currIndex * cursor.getWidth() + cursor
							.getWidth() * positionOffset);
				} else if (currIndex > position) {
					// Swiping back gives position as the page to the left, with the offset falling
					// from 1 to 0; currIndex 2, width 216 and offset 0.25 give 432 - 0.75 * 216 =
					// 270.
					ll.leftMargin = (int) (currIndex * cursor.getWidth() - (1 - positionOffset)
							* cursor.getWidth());
				}
				cursor.setLayoutParams(ll);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Every tab is recoloured on each call, so only the one at index i is left red.
	 */
	protected void setColor(int i) {
		for (int j = 0; j < tab_TextViews.length; j++) {
			if (i == j) {
				tab_TextViews[j].setTextColor(getResources().getColor(
						R.color.red));
			} else {
				tab_TextViews[j].setTextColor(getResources().getColor(
						R.color.black));

			}

		}

	}

	private void initEvents() {
		for (int j = 0; j < tab_TextViews.length; j++) {
			tab_TextViews[j].setOnClickListener(this);
		}
	}

	/**
	 * Until the refresh button succeeds, initViews has not run, so the pager and tabs have no
	 * adapter or listeners.
	 */
	private void initNoNetwork() {
		findViewById(R.id.view_No_NetLayout).setVisibility(View.VISIBLE);
		View tv_Refresh_Net = findViewById(R.id.tv_Refresh_Net);
		tv_Refresh_Net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A successful check builds the pager and the tab listeners exactly as onCreate
				// does with a network.
				if (TApplication.getInstance().checkNetwork()) {
					findViewById(R.id.view_No_NetLayout).setVisibility(
							View.GONE);
					// 需要联网
					initViews();
					initEvents();
				} else {
					ToastUtil.showToast("请检查网络连接。");
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Tab taps only move the pager; the colours change through onPageSelected.
		switch (v.getId()) {
		case R.id.order_Pay_No:// 0

			myOrder_viewpager.setCurrentItem(0);
			break;
		case R.id.order_Pay_yes:// 1
			myOrder_viewpager.setCurrentItem(1);
			break;
		case R.id.order_Finish:// 2
			myOrder_viewpager.setCurrentItem(2);
			break;
		case R.id.order_QuXiao:// 3
			myOrder_viewpager.setCurrentItem(3);
			break;
		case R.id.order_All_:// 4
			myOrder_viewpager.setCurrentItem(4);
			break;
		case R.id.tilte_Back:// 返回
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 请求码0且结果码2时回到第一页
		if (requestCode == 0) {
			// Other request or result codes are ignored; moving to page 0 also fires
			// onPageSelected, which recolours the tabs.
			if (resultCode == 2) {
				myOrder_viewpager.setCurrentItem(0);
			}
		}
	}
}
