/*
 * Shows toasts on the application instance, so callers need no Context; the duration overload
 * gives LENGTH_LONG only for 2 and LENGTH_SHORT for any other value.
 */
package com.telmevo.view;

import android.widget.Toast;

import com.telmevo.TApplication;

/** 在应用的 Context 上显示提示 */
public class ToastUtil {

	public static void showToast(String msg) {
		Toast.makeText(TApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		showToast(TApplication.getInstance().getString(resId));
	}

	/** duration：1 短显示，2 长显示 */
	public static void showToast(String msg, int duration) {
		Toast.makeText(TApplication.getInstance(), msg,
				duration == 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
