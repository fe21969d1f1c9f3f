/*
 * Mall screen with two tabs, classify and shopping cart, that swaps ClassifyFragment or
 * ShoppingCarFragment into fl_content. Both fragments are built once in initView and share the
 * title name and right title views, and each sets those views when its tab is chosen. setButton
 * disables the selected tab and colours it red. The cart tab opens LoginActivity instead when no
 * one is logged in. A receiver for the cart fragment's action clicks the classify tab, and the
 * screen registers itself in TApplication.listActivity so exit can close it.
 */
package com.telmevo.activity.gwsc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.tool.UrlAddr;

/**
 * 购物商城：分类、购物车两个页签
 */
public class GWSCFragmentActivity extends FragmentActivity implements View.OnClickListener {

	private TextView tilte_Back;
	private TextView tilte_Name;
	private TextView tilte_Person_Centre;

	private TextView btn_Classify; // 分类
	private TextView btn_Shopping_Car; // 购物车

	/**
	 * Last selected tab; null until initView's first click.
	 */
	private View currentButton; // 记录当前按钮
	private ClassifyFragment classifyFragment;
	private ShoppingCarFragment shoppingCarFragment;

	/**
	 * ShoppingCarFragment sends this when its empty-cart button is tapped (or checkout is tapped
	 * while logged out); the mall goes back to the classify tab.
	 */
	BroadcastReceiver shoppingCar_To_Classify_BroadCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Going through performClick reuses onClick, so the title, fragment and tab colours
			// all change together.
			btn_Classify.performClick();
		}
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
		setContentView(R.layout.activity_gwsc_);

		// Added here and removed in onDestroy, so TApplication.exit can finish this screen while
		// it is open.
		TApplication.listActivity.add(this);

		initView();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telmevo.activity.gwsc.ShoppingCarFragment");
		// The receiver stays registered for the life of the screen and is unregistered in
		// onDestroy.
		registerReceiver(shoppingCar_To_Classify_BroadCast, filter);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Same slide-in pair the base screen uses, applied to every start from this screen,
		// including from its fragments.
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private void initView() {
		tilte_Back = (TextView) findViewById(R.id.tilte_Back);
		tilte_Name = (TextView) findViewById(R.id.tilte_Name);
		tilte_Person_Centre = (TextView) findViewById(R.id.tilte_Person_Centre);
		tilte_Back.setOnClickListener(this);

		btn_Classify = (TextView) findViewById(R.id.btn_Classify);
		btn_Shopping_Car = (TextView) findViewById(R.id.btn_Shopping_Car);
		btn_Classify.setOnClickListener(this);
		btn_Shopping_Car.setOnClickListener(this);

		// Both fragments drive the shared title views themselves.
		classifyFragment = new ClassifyFragment(tilte_Name, tilte_Person_Centre);
		shoppingCarFragment = new ShoppingCarFragment(tilte_Name, tilte_Person_Centre);

		// 默认显示分类
		btn_Classify.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tilte_Back:
			finish();
			break;

		case R.id.btn_Classify:
			classifyFragment.setTitle();
			classifyFragment.setRightButtonVisibly(View.GONE);

			FragmentTransaction ft_Classify = getSupportFragmentManager().beginTransaction();
			// Both tabs use the same tag, so the tag does not tell which fragment is showing.
			ft_Classify.replace(R.id.fl_content, classifyFragment, "GWSCFragmentActivity");
			ft_Classify.commit();

			setButton(v);
			break;

		case R.id.btn_Shopping_Car:
			// The cart needs a login. Without one, LoginActivity opens and the current tab stays.
			if (UrlAddr.loginState()) {
				shoppingCarFragment.setTitle();
				shoppingCarFragment.setRightButtonVisibly(View.GONE);

				FragmentTransaction ft_Shopping = getSupportFragmentManager().beginTransaction();
				ft_Shopping.replace(R.id.fl_content, shoppingCarFragment, "GWSCFragmentActivity");
				ft_Shopping.commit();

				setButton(v);
			} else {
				startActivity(new Intent(GWSCFragmentActivity.this, LoginActivity.class));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 选中的页签不可再点，文字变红；其余页签可点，文字为黑色
	 */
	private void setButton(View v) {
		// Example: moving from classify to cart, classify is re-enabled and turned black, then
		// cart is disabled and turned red. A repeat call for the current tab skips the reset and
		// only marks it again.
		if (currentButton != null && currentButton.getId() != v.getId()) {
			currentButton.setEnabled(true);
			((TextView) currentButton).setTextColor(getResources().getColor(R.color.black));
		}
		v.setEnabled(false);
		((TextView) v).setTextColor(getResources().getColor(R.color.red));
		currentButton = v;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TApplication.listActivity.remove(this);
		// Unregistered after super.onDestroy, matching the registration made in onCreate.
		unregisterReceiver(shoppingCar_To_Classify_BroadCast);
	}
}
