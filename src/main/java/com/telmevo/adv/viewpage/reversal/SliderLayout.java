/*
 * Carousel that holds BaseSliderView pages in a ViewPager, moves to the next page every
 * CYCLE_INTERVAL ms, and pauses while a finger is down. The mCycle runnable is posted on attach,
 * removed on detach, and removed then reposted around each touch, so at most one copy of it is
 * pending at a time. A row of dots in mIndicator tracks the current page and is rebuilt whenever a
 * slide is added or a page is selected.
 */
package com.telmevo.adv.viewpage.reversal;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telmevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 承载各页（BaseSliderView），每隔几秒自动翻到下一页，手指按住时暂停；
 * 底部居中一排圆点指示当前页。
 */
public class SliderLayout extends RelativeLayout {

	/** 指示器位置 */
	public enum PresetIndicators {
		Center_Bottom
	}

	/** 自动翻页间隔（毫秒） */
	private static final long CYCLE_INTERVAL = 4000;

	/**
	 * Order of addSlider calls is page order, and the adapter and indicator both read their counts
	 * from this list.
	 */
	private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;

	/**
	 * instantiateItem returns the page View itself as the key object, which is why
	 * isViewFromObject can compare by identity and destroyItem can cast the key back to a View to
	 * remove it.
	 */
	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// getView is called again each time ViewPager creates this position, so a page
			// scrolled out and back gets a freshly built view.
			View v = mSliders.get(position).getView();
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			// Wraps with modulo: with 3 slides on index 2, (2+1)%3 = 0 goes back to the first
			// page. With one slide or none, nothing moves.
			if (mSliders.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mSliders.size());
			}
			// Reposts itself every time it runs, so the cycle keeps going until removeCallbacks
			// stops it.
			postDelayed(this, CYCLE_INTERVAL);
		}
	};

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this layout means the ViewPager and indicator looked up below are children
		// of this view.
		LayoutInflater.from(context).inflate(R.layout.slider_layout, this, true);
		mViewPager = (ViewPager) findViewById(R.id.daimajia_slider_viewpager);
		mIndicator = (LinearLayout) findViewById(R.id.default_center_bottom_indicator);
		mViewPager.setAdapter(mAdapter);
		// Every page change, whether by swipe or by mCycle, recolours the dots.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}
		});
	}

	/** 只有底部居中一种位置：显示底部的圆点 */
	public void setPresetIndicator(PresetIndicators presetIndicator) {
		// The argument is not read. Any value just makes the bottom dot row visible.
		mIndicator.setVisibility(View.VISIBLE);
	}

	public <T extends BaseSliderView> void addSlider(T slider) {
		mSliders.add(slider);
		mAdapter.notifyDataSetChanged();
		updateIndicator();
	}

	/** 每页一个圆点，当前页为红色 */
	private void updateIndicator() {
		// Dot size is 6 dp turned into pixels, with half that as the margin on each side. At
		// density 2.0 a dot is 12 px with 6 px on each side.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		// Dots are only ever added, one for each slide beyond the current dot count, so earlier
		// dots keep their views across calls.
		while (mIndicator.getChildCount() < mSliders.size()) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = size / 2;
			mIndicator.addView(new View(getContext()), lp);
		}
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// A fresh oval drawable is built per dot, red for the ViewPager's current item and
			// white for the rest.
			dot.setColor(getResources().getColor(i == mViewPager.getCurrentItem() ? R.color.red : R.color.white));
			mIndicator.getChildAt(i).setBackground(dot);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停自动翻页，抬起后重新计时
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Removing on press stops the carousel from moving the page under the user's finger.
			removeCallbacks(mCycle);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Removing first and then posting keeps a single pending cycle even if several up or
			// cancel events arrive.
			removeCallbacks(mCycle);
			postDelayed(mCycle, CYCLE_INTERVAL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first automatic page turn comes one interval after the view is attached.
		postDelayed(mCycle, CYCLE_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before detaching, so the self-reposting runnable does not keep running for a
		// view that is off screen.
		removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}
}
