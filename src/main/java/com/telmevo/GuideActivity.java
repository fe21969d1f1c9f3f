/*
 * Shows one pager page per guide picture URL in TApplication.director_Pic_Array, with the go
 * button visible only on the last page. Tapping the button opens MainFragmentActivity and closes
 * the guide. initViews fills pageViews, GuidePagerAdapter hands those same views to the pager, and
 * the page-change listener from initEvents keeps the button in step with the current page.
 */
package com.telmevo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmevo.activity.main.MainFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次启动时展示，每张引导图一页，最后一页点击"立即体验"进入首页
 */
public class GuideActivity extends BaseSwipeActivity implements View.OnClickListener {

	private ViewPager viewpager;

	/** 立即体验 */
	private TextView image_Go_To;

	/**
	 * Page views in pager order. initViews rebuilds them, and both the adapter and showGoButton
	 * read them.
	 */
	private List<View> pageViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a network the base class skips the init hooks. The guide still has to offer
		// its button, otherwise a first launch offline has no way forward.
		if (!TApplication.getInstance().checkNetwork()) {
			// initBusiness is empty here, so skipping it offline loses nothing.
			initViews();
			initEvents();
		}
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initViews() {
		viewpager = (ViewPager) getView(R.id.viewpager);
		image_Go_To = getTextView(R.id.image_Go_To);

		// The picture list comes from a banner request the splash screen does not wait for, so it
		// may still be empty here. One blank page is shown then, carrying the button.
		pageViews.clear();
		for (int i = 0; i < TApplication.director_Pic_Array.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image loads asynchronously into its view, which is already in place to receive
			// it.
			ImageLoader.getInstance().displayImage(TApplication.director_Pic_Array.get(i), imageView);
			pageViews.add(imageView);
		}
		if (pageViews.size() == 0) {
			pageViews.add(new ImageView(this));
		}

		// The adapter is set only after the list is filled, because its count comes straight from
		// pageViews.
		viewpager.setAdapter(new GuidePagerAdapter());
		viewpager.setCurrentItem(0);
		// Example: with three pictures the button shows only at position 2. With no pictures, the
		// single blank page is both position 0 and the last page, so the button shows at once.
		showGoButton(0);
	}

	@Override
	protected void initBusiness() {

	}

	@Override
	protected void initEvents() {
		image_Go_To.setOnClickListener(this);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showGoButton(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 只有最后一页显示"立即体验"
	 */
	private void showGoButton(int position) {
		image_Go_To.setVisibility(position == pageViews.size() - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected boolean needleftButton() {
		return false;
	}

	@Override
	protected boolean needRightButton() {
		return false;
	}

	@Override
	protected boolean needSwipeBack() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_Go_To:
			startActivity(MainFragmentActivity.class);
			// The guide finishes after starting the main screen, so back from there does not
			// return here.
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The pages are the prebuilt views themselves. isViewFromObject therefore compares by
	 * identity, and destroyItem only detaches a view; the same view is added again when its page
	 * comes back.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
