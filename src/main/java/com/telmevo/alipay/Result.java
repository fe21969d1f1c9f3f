/*
 * Splits Alipay's raw result string into resultStatus, memo and result with a single regular
 * expression, and leaves a field null when its key is absent.
 */
package com.telmevo.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果解析：resultStatus={9000};memo={...};result={...}
 */
public class Result {

	/**
	 * The lazy value match may end only at a closing brace followed by another key={ or by the end
	 * of the string, so braces inside a value stay part of it. DOTALL lets values span lines.
	 */
	private static final Pattern FIELD = Pattern.compile(
			"(resultStatus|memo|result)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	/** 结果码：9000 成功，8000 处理中，其他为失败 */
	public String resultStatus;

	/** 结果说明 */
	public String memo;

	/** 支付结果内容 */
	public String result;

	public Result(String rawResult) {
		// A null input leaves all three fields null.
		if (rawResult == null) {
			return;
		}
		Matcher matcher = FIELD.matcher(rawResult.trim());
		while (matcher.find()) {
			String key = matcher.group(1);
			String value = matcher.group(2);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("memo")) {
				memo = value;
			} else {
				// The pattern matches only three keys, so anything reaching this branch is
				// "result".
				result = value;
			}
		}
	}
}
