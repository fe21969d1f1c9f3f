package com.telmevo.tool;

public class StringUtil {

	/** null 转为空字符串 */
	public static String parseEmpty(String str) {
		return str == null ? "" : str;
	}
}
