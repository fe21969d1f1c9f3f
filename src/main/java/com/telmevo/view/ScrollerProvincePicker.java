/*
 * Shows each province bean's ProvinceName in the shared wheel; setOnSelectListener hands its typed
 * listener to the base class, which calls endSelect and selecting with the row index and name.
 */
package com.telmevo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telmevo.response.bean.ResponseGetProvinceBean;

/** 省份滚轮选择器，显示 ProvinceName */
public class ScrollerProvincePicker extends ScrollerPicker<ResponseGetProvinceBean> {

	/** endSelect：松手后停下的项；selecting：拖动中经过的项 */
	public interface OnSelectListener extends Listener {
	}

	public ScrollerProvincePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		setListener(listener);
	}

	@Override
	String getName(ResponseGetProvinceBean item) {
		return item.ProvinceName;
	}
}
