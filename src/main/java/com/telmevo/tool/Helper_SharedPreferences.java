/*
 * Stores, reads and removes single string values by key in the private "telmevo" preferences file,
 * using whatever Context the caller passes in.
 */
package com.telmevo.tool;

import android.content.Context;

/** 按名字保存一段文字（如登录信息 login_bean），清除后即为未登录 */
public class Helper_SharedPreferences {

	private static final String NAME = "telmevo";

	public static void set_sharePref(String key, String value, Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String get_sharePref(String key, Context context) {
		// A key that was never set, or was cleared, gives null.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * commit() makes the removal take effect before the call returns, so a later get_sharePref
	 * gives null.
	 */
	public static void clear_sharePref(String key, Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
