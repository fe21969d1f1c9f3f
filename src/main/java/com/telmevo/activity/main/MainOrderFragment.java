/*
 * Shows an order screen with five text tabs above a ViewPager of MyOrderListFragment pages, each
 * page built with its own status string. The host passes in its title-bar TextViews, which only
 * setTitle and titleControl change. Tab taps and onActivityResult move the pager. The pager's
 * listener stores currIndex, recolors the tabs and slides the cursor by its left margin. A
 * no-network banner is set from checkNetwork when the view is first created and again on each tap
 * of the refresh text.
 */
package com.telmevo.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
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

public class MainOrderFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Inflated once and kept, so views, listeners and the pager adapter are built only on the
	 * first onCreateView.
	 */
	private View mContentView;

	private TextView title_Name, tilte_Back, tilte_Person_Centre;// 标题栏：标题、"返回"、"个人中心"  

	//我的订单相关
	private View view_No_NetLayout;// 无网络链接的提示条
	private TextView tv_Refresh_Net;// 断网情况下 重新连接
	private TextView order_Pay_No, order_Pay_yes, order_Finish, order_QuXiao,
			order_All_;

	/**
	 * Array position is the pager page index: onClick, setColor and the cursor math all rely on
	 * tab i matching page i.
	 */
	private TextView[] tab_TextViews = new TextView[5];
	private TextView cursor;
	/**
	 * Written only by onPageSelected; onPageScrolled compares the scrolled page against it to
	 * choose the cursor formula.
	 */
	public int currIndex =0 ;
	
	private ViewPager myOrder_viewpager;
	private ArrayList<Fragment> fragmentList;

	public MainOrderFragment(TextView tilte_Back, TextView title_Name, TextView tilte_Person_Centre) {
		this.title_Name=title_Name;
		this.tilte_Back=tilte_Back;
		this. tilte_Person_Centre=tilte_Person_Centre;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a repeat call the cached view may still sit in its old container; it is detached
		// first because a View can have only one parent.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_main_order_,
					container, false);
			initViews();
			// Banner state is set only here and in the refresh click, not on later network
			// changes.
			if (!TApplication.getInstance().checkNetwork()) {
				view_No_NetLayout.setVisibility(View.VISIBLE);
			} else {
				view_No_NetLayout.setVisibility(View.GONE);
			}
			
			
		} else {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		}
		return mContentView;

	}

	private void initViews() {
		view_No_NetLayout = mContentView.findViewById(R.id.view_No_NetLayout);
		tv_Refresh_Net = (TextView) view_No_NetLayout
				.findViewById(R.id.tv_Refresh_Net);
		tv_Refresh_Net.setOnClickListener(this);

		order_Pay_No = (TextView) mContentView.findViewById(R.id.order_Pay_No);
		order_Pay_yes = (TextView) mContentView
				.findViewById(R.id.order_Pay_yes);
		order_Finish = (TextView) mContentView.findViewById(R.id.order_Finish);
		order_QuXiao = (TextView) mContentView.findViewById(R.id.order_QuXiao);
		order_All_ = (TextView) mContentView.findViewById(R.id.order_All_);
		tab_TextViews[0] = order_Pay_No;
		tab_TextViews[1] = order_Pay_yes;
		tab_TextViews[2] = order_Finish;
		tab_TextViews[3] = order_QuXiao;
		tab_TextViews[4] = order_All_;

		for (int i = 0; i < tab_TextViews.length; i++) {
			tab_TextViews[i].setOnClickListener(this);
		}
		myOrder_viewpager = (ViewPager) mContentView
				.findViewById(R.id.myOrder_viewpager);
		cursor = (TextView) mContentView.findViewById(R.id.cursor);
		// The cursor is one fifth of the display width (for example, 1080 px gives 216), so one
		// cursor width equals one tab step in onPageScrolled.
		Display currDisplay = getActivity ().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();   
        currDisplay.getMetrics(dm);		
        int tabLineLength = dm.widthPixels /5;
        ViewGroup.LayoutParams lp =  cursor.getLayoutParams();
		lp.width = tabLineLength ;
		cursor.setLayoutParams(lp);
		initViewPager();
		
		
	}
	public void setTitle() {// 标题栏设置
		title_Name.setText("我的订单");
	}

	public void titleControl() {// 标题栏控制本View的属性。
		tilte_Back.setVisibility(View.GONE);
		tilte_Person_Centre.setVisibility(View.GONE);
	}

	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		// Page order follows tab order; the last tab's page uses "0" while the first four use "1"
		// to "4".
		fragmentList.add(new MyOrderListFragment("1"));
		fragmentList.add(new MyOrderListFragment("2"));
		fragmentList.add(new MyOrderListFragment("3"));
		fragmentList.add(new MyOrderListFragment("4"));
		fragmentList.add(new MyOrderListFragment("0"));

		myOrder_viewpager.setAdapter(new FragmentStatePagerAdapter(getActivity()
				.getSupportFragmentManager(), fragmentList));
		// Tab 0 is colored red directly here; later selections are colored by setColor through
		// onPageSelected.
		myOrder_viewpager.setCurrentItem(0);
		order_Pay_No.setTextColor(getResources().getColor(R.color.red));
		myOrder_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				currIndex = index;
				setColor(index);
			}

			@Override
			public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
				// Casting to LinearLayout.LayoutParams assumes the cursor's parent is a
				// LinearLayout.
				LinearLayout.LayoutParams ll  = (LinearLayout.LayoutParams) cursor
						.getLayoutParams();
				if (currIndex == index) {//初始化时的位移和同一屏内滑动时的位移
					// Same-page drag: the cursor leaves its tab by the drag fraction, e.g. width
					// 216 at page 1 with positionOffset 0.5 gives 1*216 + 108 = 324.
					ll.leftMargin = (int) (currIndex * cursor.getWidth() +  cursor.getWidth() * positionOffset);
				} else if (currIndex > index) {//向左滑动时的位移
					// Leftward drag: the cursor is pulled back from the current tab by the
					// remaining fraction (1 - positionOffset) of one tab width.
					ll.leftMargin = (int) (currIndex * cursor.getWidth() - (1 - positionOffset) * cursor.getWidth());
				}
				cursor.setLayoutParams(ll);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Walks every tab, so exactly one tab is red after each call; an index outside 0 to 4 leaves
	 * all tabs black.
	 */
	protected void setColor(int index) {//更改text的颜色，选中项变为红色，其余为黑色。
		for (int i = 0; i < tab_TextViews.length; i++) {
			if(index==i){
				tab_TextViews[i].setTextColor(getResources().getColor(R.color.red));
			}else{
				tab_TextViews[i].setTextColor(getResources().getColor(R.color.black));
			}
		}
		
	}

	@Override
	public void onClick(View v) {//text的点击事件
		// Each tab maps to the page at its position in tab_TextViews; the pager then fires
		// onPageSelected, which recolors the tabs and updates currIndex.
		switch (v.getId()) {
		case R.id.order_Pay_No:
			myOrder_viewpager.setCurrentItem(0);
			break;
		case R.id.order_Pay_yes:
			myOrder_viewpager.setCurrentItem(1);
			break;
		case R.id.order_Finish:
			myOrder_viewpager.setCurrentItem(2);
			break;
		case R.id.order_QuXiao:
			myOrder_viewpager.setCurrentItem(3);
			break;
		case R.id.order_All_:
			myOrder_viewpager.setCurrentItem(4);
			break;

		case R.id.tv_Refresh_Net:// 重新请求
			// Refresh only rechecks connectivity and toggles the banner; the toast is shown only
			// when still offline.
			if (!TApplication.getInstance().checkNetwork()) {
				view_No_NetLayout.setVisibility(View.VISIBLE);
				ToastUtil.showToast(getResources().getString(
						R.string.check_Net));
			} else {
				view_No_NetLayout.setVisibility(View.GONE);
			}
			break;
			
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with result code 2 acts here, returning the pager to the first page.
		if(requestCode==0&&resultCode==2){// 跳转到待支付列表。
			myOrder_viewpager.setCurrentItem(0);
		}
		
	}

}
