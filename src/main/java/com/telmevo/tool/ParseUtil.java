/*
 * Checks whether a string is a mainland-style mobile number.
 */
package com.telmevo.tool;

import java.util.regex.Pattern;

public class ParseUtil {

	/**
	 * A 1, then a digit from 3 to 9, then nine more digits: exactly 11 digits and nothing else, so
	 * "13800000000" matches and "+8613800000000" does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 是否为 11 位手机号码 */
	public static boolean paserTelephone(String telephone) {
		return telephone != null && MOBILE.matcher(telephone).matches();
	}
}
