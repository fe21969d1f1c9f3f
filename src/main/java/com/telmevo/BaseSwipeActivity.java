/*
 * Base screen that sets the subclass layout and the shared title bar. With a network up, it then
 * runs the three init hooks in the order views, business, events. Offline, it shows the layout's
 * no-network panel if there is one, and a tap on that panel's refresh view reruns the same three
 * hooks once a network is found. needSwipeBack turns on a left-edge swipe, read in
 * dispatchTouchEvent, that acts like the back button. Helpers wrap findViewById with casts and
 * start screens with a slide-in animation; onBackPressed plays the matching slide-out.
 */
package com.telmevo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.view.ToastUtil;

/**
 * 界面基类：加载布局和标题栏，有网络时依次执行 initViews、initBusiness、initEvents，没有网络时显示无网络提示；
 * needSwipeBack() 为 true 时从屏幕左边缘右滑关闭界面。
 */
public abstract class BaseSwipeActivity extends Activity {

	/**
	 * Title text view, or null when the layout has none, in which case setTitleName does nothing.
	 */
	private TextView tilte_Name;
	/**
	 * X of the down event when it began within 20 dp of the left edge, else -1, meaning no swipe
	 * is being tracked.
	 */
	private float swipeStartX = -1;

	protected abstract int getContentViewRes();

	protected abstract void initViews();

	protected abstract void initBusiness();

	protected abstract void initEvents();

	protected abstract boolean needleftButton();

	protected abstract boolean needRightButton();

	protected abstract boolean needSwipeBack();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initTitle and the hooks, because they all look their
		// views up in it.
		setContentView(getContentViewRes());
		initTitle();
		// Offline, none of the hooks run, so subclass fields set in initViews stay null until a
		// refresh tap succeeds.
		if (TApplication.getInstance().checkNetwork()) {
			initViews();
			initBusiness();
			initEvents();
		} else {
			View noNetwork = findViewById(R.id.layout_No_Network);
			// A layout that has the panel must also have tv_Refresh_Net inside it, because the
			// listener is set on it directly.
			if (noNetwork != null) {
				noNetwork.setVisibility(View.VISIBLE);
				noNetwork.findViewById(R.id.tv_Refresh_Net).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The network is checked again at tap time; only on success is the panel
						// hidden and the hooks run.
						if (TApplication.getInstance().checkNetwork()) {
							initNoNetwork();
						} else {
							ToastUtil.showToast(R.string.check_Net);
						}
					}
				});
			}
		}
	}

	private void initTitle() {
		tilte_Name = (TextView) findViewById(R.id.tilte_Name);
		View back = findViewById(R.id.tilte_Back);
		if (back != null) {
			// The back button is optional in the layout. When present, it is shown or hidden by
			// the subclass flag but wired either way.
			back.setVisibility(needleftButton() ? View.VISIBLE : View.GONE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		View right = findViewById(R.id.tilte_Person_Centre);
		if (right != null) {
			// Same rule as the back button: optional, shown by the flag, and always given the
			// listener when present.
			right.setVisibility(needRightButton() ? View.VISIBLE : View.GONE);
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightButtonPress();
				}
			});
		}
	}

	/** 网络恢复后点击刷新：隐藏无网络提示并重新初始化 */
	protected void initNoNetwork() {
		// Precondition: the layout contains layout_No_Network, which holds when this is reached
		// from the refresh listener.
		getView(R.id.layout_No_Network).setVisibility(View.GONE);
		initViews();
		initBusiness();
		initEvents();
	}

	/**
	 * Empty by default; subclasses override this to react to the right title button.
	 */
	protected void onRightButtonPress() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A down within 20 dp of the left edge records its x. An up more than a third of the
		// screen width to the right of that x goes back and consumes the event. Example: on a 1080
		// px wide screen the finger must lift more than 360 px right of where it started. All
		// other events pass through unchanged.
		if (needSwipeBack()) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Every down resets the start, so only a gesture that began at the edge can
					// trigger the back action.
					swipeStartX = ev.getX() < ScreenUtils.dip2px(this, 20) ? ev.getX() : -1;
					break;
				case MotionEvent.ACTION_UP:
					if (swipeStartX >= 0 && ev.getX() - swipeStartX > ScreenUtils.getScreenWidth(this) / 3) {
						swipeStartX = -1;
						onBackPressed();
						// Returning true without calling super keeps this up event from reaching
						// the views under the finger.
						return true;
					}
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// No animation for the screen being revealed; the closing screen slides out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	protected void setTitleName(String name) {
		if (tilte_Name != null) {
			tilte_Name.setText(name);
		}
	}

	protected View getView(int id) {
		return findViewById(id);
	}

	protected TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	protected EditText getEditText(int id) {
		return (EditText) findViewById(id);
	}

	protected ImageView getImageView(int id) {
		return (ImageView) findViewById(id);
	}

	protected ListView getListView(int id) {
		return (ListView) findViewById(id);
	}

	protected GridView getGridView(int id) {
		return (GridView) findViewById(id);
	}

	protected LinearLayout getLinearLayout(int id) {
		return (LinearLayout) findViewById(id);
	}

	protected RelativeLayout getRelativeLayout(int id) {
		return (RelativeLayout) findViewById(id);
	}

	protected CheckBox getCheckBox(int id) {
		return (CheckBox) findViewById(id);
	}

	protected RadioButton getRadioButton(int id) {
		return (RadioButton) findViewById(id);
	}

	protected RatingBar getRatingBar(int id) {
		return (RatingBar) findViewById(id);
	}

	protected WebView getWebView(int id) {
		return (WebView) findViewById(id);
	}

	protected DisplayImageOptions getImageOption() {
		// A new options object is built on each call. The same placeholder is used for loading,
		// empty URI and failure. Images are cached in memory and on disk, sampled down by powers
		// of two, decoded as RGB_565 (two bytes per pixel) and drawn with a corner radius of 0.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.info_photo_img)
				.showImageForEmptyUri(R.drawable.info_photo_img)
				.showImageOnFail(R.drawable.info_photo_img)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	protected void sendBroadCast(String action) {
		sendBroadcast(new Intent(action));
	}

	protected void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	protected void startActivity(Class<?> cls, Bundle bundle) {
		startActivity(intentFor(cls, bundle));
		// Pairs with the slide-out in onBackPressed: the new screen uses base_slide_right_in and
		// this one base_slide_remain.
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	protected void startActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(cls, requestCode, null);
	}

	protected void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
		startActivityForResult(intentFor(cls, bundle), requestCode);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	private Intent intentFor(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// A null bundle adds no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}
}
