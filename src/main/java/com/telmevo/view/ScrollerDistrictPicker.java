/*
 * Shows each district bean's DistrictName in the shared wheel; setOnSelectListener hands its typed
 * listener to the base class, which calls endSelect and selecting with the row index and name.
 */
package com.telmevo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telmevo.response.bean.ResponseGetDistrictBean;

/** 区县滚轮选择器，显示 DistrictName */
public class ScrollerDistrictPicker extends ScrollerPicker<ResponseGetDistrictBean> {

	/** endSelect：松手后停下的项；selecting：拖动中经过的项 */
	public interface OnSelectListener extends Listener {
	}

	public ScrollerDistrictPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		setListener(listener);
	}

	@Override
	String getName(ResponseGetDistrictBean item) {
		return item.DistrictName;
	}
}
