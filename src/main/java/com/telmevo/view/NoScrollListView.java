/*
 * Same measuring as NoScrollGridView: an AT_MOST height of MAX_VALUE >> 2 makes the list report
 * the full height of all its rows.
 */
package com.telmevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 不自身滚动、按内容撑满高度的 ListView，用于放在 ScrollView 中 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
