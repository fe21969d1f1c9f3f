/*
 * An EditText subclass that can be named in layout XML. It adds no behaviour of its own.
 */
package com.telmevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** 输入框（布局中使用的 EditText，调用方只读写其文字） */
public class DeletableEditText extends EditText {

	/**
	 * The two-argument constructor is the one used when the widget is inflated from XML.
	 */
	public DeletableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
