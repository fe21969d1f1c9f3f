/*
 * Reads and writes string and boolean settings in the private "config" preferences file that
 * belongs to the application instance.
 */
package com.telmevo.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmevo.TApplication;

/** 应用设置，保存在 SharedPreferences 里 */
public class ConfigUtil {

	/**
	 * Looked up on every call, so the helpers need TApplication.getInstance() to be available.
	 */
	private static SharedPreferences preferences() {
		return TApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit() writes to disk before returning, so a later read sees the value. The same goes
		// for putBoolean.
		preferences().edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		preferences().edit().putBoolean(key, value).commit();
	}
}
