/*
 * Reads the current display size and converts dp values to pixels using the display metrics of the
 * given Context.
 */
package com.telmevo.tool;

import android.content.Context;

/** 屏幕尺寸和 dp 换算 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For 3 dp at density 1.5, 4.5
		// + 0.5 = 5.0 gives 5 px, where plain truncation would give 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
