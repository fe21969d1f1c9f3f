/*
 * A slide whose page is the render_type_text_ischange layout, with the description set in a
 * TextView and the image loaded into an ImageView through the base class.
 */
package com.telmevo.adv.viewpage.reversal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.R;

/** 轮播页：铺满的图片，底部一行描述文字 */
public class TextSliderView_ischang extends BaseSliderView {

	public TextSliderView_ischang(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// Inflated with no parent on every call, because SliderLayout's adapter calls getView each
		// time it creates this page.
		View v = LayoutInflater.from(mContext).inflate(R.layout.render_type_text_ischange, null);
		((TextView) v.findViewById(R.id.description_ischang)).setText(mDescription);
		// Hands the whole page as the click target, so a tap anywhere on it reports this slide.
		bindEventAndShow(v, (ImageView) v.findViewById(R.id.daimajia_slider_image_ischang));
		return v;
	}
}
