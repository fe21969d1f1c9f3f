/*
 * Shows the member's points screen: a title bar, a total-points label and a three-tab pager whose
 * pages list all, income and spending entries. onCreate builds the title, then either wires the
 * pager and tab clicks or, when checkNetwork fails, shows a no-network layer whose retry button
 * does that wiring once the network is back. The three list fragments are handed this screen's
 * total-points label and write into it. Tab taps, page swipes and the sliding cursor are kept in
 * step through currIndex and setColor. The screen adds itself to TApplication.listActivity on
 * create and removes itself on destroy.
 */
package com.telmevo.activity.person;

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
import com.telmevo.adapter.FragmentStatePagerAdapter;
import com.telmevo.view.ToastUtil;

import java.util.ArrayList;

/**
 * 我的积分
 */
public class MyIntegralFragmentActivity extends FragmentActivity implements View.OnClickListener{
	private TextView tilte_Back;
	private TextView tilte_Name;
	private TextView tilte_Person_Centre;
	private TextView tv_My_All_Integral_;	//总积分

	private TextView integral_All_;			//全部
	private TextView integral_ShouRu_;		//收入
	private TextView integral_ZhiChu_;		//支出
	private TextView integral_Transform_;	//积分转换细则
	
	private TextView[] integralTabs=new TextView[3];
	
	private ViewPager myIntegral_viewpager;//页卡内容
	private TextView cursor;//移动条
	public int currIndex;//当前页卡编号
	private ArrayList<Fragment> fragmentList;						//页面集合
	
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
		setContentView(R.layout.activity_my_integral_);
		// Added to the application-wide activity list; onDestroy removes it again, so the two
		// calls must stay paired.
		TApplication.listActivity.add(this);
		initTitle();
		if (TApplication.getInstance().checkNetwork())
		{
			initViews();
			initEvents();
			
		}else {
			initNoNetwork();
		}
	}

	 @Override
	    public void startActivity(Intent intent) {
	        super.startActivity(intent);
	        // Every screen launched from here, including the transform-rules screen, slides in
	        // from the right while this one stays in place.
	        overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
	    }
	 @Override
	    public void startActivityForResult(Intent intent, int requestCode) {
	        super.startActivityForResult(intent, requestCode);
	        overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
	    }
	    @Override
	    public void onBackPressed() {
	        super.onBackPressed();
	        // Called after super.onBackPressed so the slide-out to the right replaces the default
	        // closing animation.
	        overridePendingTransition(0,R.anim.base_slide_right_out);
	    }
	private void initTitle() {
		tilte_Back = (TextView) findViewById(R.id.tilte_Back);
		tilte_Name = (TextView) findViewById(R.id.tilte_Name);
		tilte_Person_Centre = (TextView) findViewById(R.id.tilte_Person_Centre);
		tilte_Person_Centre.setVisibility(View.GONE);
		tilte_Back.setOnClickListener(this);
		tilte_Name.setText("我的积分");
	}
	
	private void initViews() {
		tv_My_All_Integral_ = (TextView) findViewById(R.id.tv_My_All_Integral_);
		integral_Transform_ = (TextView) findViewById(R.id.integral_Transform_);
		integral_Transform_.setOnClickListener(this);
		integral_All_ = (TextView) findViewById(R.id.integral_All_);
		integral_ShouRu_ = (TextView) findViewById(R.id.integral_ShouRu_);
		integral_ZhiChu_ = (TextView) findViewById(R.id.integral_ZhiChu_);
		// Array order must match pager page order, index 0 being page 0, because setColor and
		// onClick both rely on it.
		integralTabs[0]=integral_All_;
		integralTabs[1]=integral_ShouRu_;
		integralTabs[2]=integral_ZhiChu_;
		
		myIntegral_viewpager=(ViewPager) findViewById(R.id.myIntegral_viewpager);
		// 移动条宽度为屏幕宽度的三分之一
		cursor = (TextView) findViewById(R.id.cursor);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Example: a 1080-pixel-wide display gives a 360-pixel cursor, one third of the width per
		// tab.
		int tabLineLength = metrics.widthPixels / 3;

		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		lp.width = tabLineLength;
		cursor.setLayoutParams(lp);
		
		initViewPager();
	}

	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		// An empty Type asks for all entries, "1" for income and "2" for spending, matching the
		// tab order in integralTabs.
		fragmentList.add(new MyIntegralListFragment(tv_My_All_Integral_,""));
		fragmentList.add(new MyIntegralListFragment(tv_My_All_Integral_,"1"));
		fragmentList.add(new MyIntegralListFragment(tv_My_All_Integral_,"2"));
		FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager(),fragmentList);
		myIntegral_viewpager.setAdapter(adapter);
		myIntegral_viewpager.setCurrentItem(0);
		// Page 0 is highlighted by hand because the page-change listener is attached only after
		// the first item is set.
		integral_All_.setTextColor(getResources().getColor(R.color.red));
		/**
		 * 页卡切换监听
		 */
		myIntegral_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// currIndex changes only when a page is selected, so onPageScrolled measures each
				// drag against the last settled page.
				currIndex=position;
				setColor(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			// The cast requires the cursor's parent to be a LinearLayout.
			LinearLayout.LayoutParams ll=	(LinearLayout.LayoutParams) cursor.getLayoutParams();
				if(currIndex==position){
					// Dragging forward from the settled page: with a 360-pixel cursor, currIndex 0
					// and offset 0.5, the margin becomes 0 + 180 = 180.
					ll.leftMargin=(int)(currIndex*cursor.getWidth()+cursor.getWidth()*positionOffset);
				}else if(currIndex>position){
					// Dragging back toward the previous page: currIndex 1, position 0, offset 0.25
					// gives 360 - 0.75 * 360 = 90. When position is past currIndex the margin is
					// left unchanged.
					ll.leftMargin=(int)(currIndex*cursor.getWidth()-(1.0f-positionOffset)*cursor.getWidth());
				}
				cursor.setLayoutParams(ll);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 设置字体变色
	 * @param i
	 */
	protected void setColor(int i) {
		// The tab at index i turns red and the others black; an i outside 0 to 2 leaves all three
		// black.
		for (int j = 0; j < integralTabs.length; j++) {
			if (i==j)
			{
				integralTabs[j].setTextColor(getResources().getColor(R.color.red));
			}else {
				integralTabs[j].setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	private void initEvents() {
		for (int j = 0; j < integralTabs.length; j++) {
			// All three tabs share onClick, which maps each tab's view id to its page number.
			integralTabs[j].setOnClickListener(this);
		}
	}
	
	private void initNoNetwork() {
		findViewById(R.id.view_No_NetLayout).setVisibility(View.VISIBLE);
		// The pager is built behind the overlay even without network; tab clicks stay unwired
		// until a retry finds the network.
		initViews();
		View tv_Refresh_Net = findViewById(R.id.tv_Refresh_Net);
		tv_Refresh_Net.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TApplication.getInstance().checkNetwork())
				{
					findViewById(R.id.view_No_NetLayout).setVisibility(View.GONE);
					initViews();
					initEvents();
				}else {
					ToastUtil.showToast("请检查网络连接。");
				}
			}
		});
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TApplication.listActivity.remove(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_Transform_://积分转换细则
			// Goes through the overridden startActivity, so the slide-in animation applies.
			startActivity(new Intent(MyIntegralFragmentActivity.this, IntegralTransformActivity.class));
			break;
		case R.id.integral_All_://全部
			myIntegral_viewpager.setCurrentItem(0);
			break;
		case R.id.integral_ShouRu_://收入
			myIntegral_viewpager.setCurrentItem(1);
			break;
		case R.id.integral_ZhiChu_://支出
			myIntegral_viewpager.setCurrentItem(2);
			break;
		case  R.id.tilte_Back:
			finish();
			break;
		default:
			break;
		}
	}
}
