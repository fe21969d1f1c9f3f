package com.telmevo.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {

	/** null 转为空字符串 */
	public static String parseEmpty(String str) {
		return str == null ? "" : str;
	}

	/** An amount rounded half up to two decimals, never in exponent form: 59.699999999999996 gives "59.70". */
	public static String money(double amount) {
		// valueOf uses the double's shortest decimal string, so 1.005 becomes "1.01".
		return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
