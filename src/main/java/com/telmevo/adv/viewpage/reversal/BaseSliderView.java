/*
 * Describes one slide of the carousel: its image URL, description text, click listener and a
 * Bundle for caller data. The setters return this so they can be chained. A subclass builds the
 * page view in getView and calls bindEventAndShow to attach the click handling and start loading
 * the image.
 */
package com.telmevo.adv.viewpage.reversal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播中的一页（不是 View）：保存图片地址、描述、点击回调和附带数据，由 getView 生成页面视图。
 */
public abstract class BaseSliderView {

	/** 点击某一页的回调 */
	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	protected Context mContext;
	protected String mDescription;
	private String mUrl;
	/**
	 * One Bundle per slide, created with the slide and never replaced, so data put in it stays
	 * with the slide.
	 */
	private final Bundle mBundle = new Bundle();
	private OnSliderClickListener mOnSliderClickListener;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public BaseSliderView description(String description) {
		mDescription = description;
		return this;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	/**
	 * The listener is read when a click happens, so setting it after getView has built the page
	 * still takes effect.
	 */
	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		mOnSliderClickListener = listener;
		return this;
	}

	/** 调用方在此存放本页对应的数据 */
	public Bundle getBundle() {
		return mBundle;
	}

	/** 生成本页视图，由 SliderLayout 放进 ViewPager */
	public abstract View getView();

	/** 点击 v 时回调监听器，并把图片载入 target */
	protected void bindEventAndShow(View v, ImageView target) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
		// Uses ImageLoader's default display options. A later image(url) call affects only views
		// built afterwards.
		ImageLoader.getInstance().displayImage(mUrl, target);
	}
}
