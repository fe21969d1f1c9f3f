// Stand-in for the Alipay SDK's PayTask: no payment is made. pay() answers the result string of a
// payment the user cancelled, unless a test has called setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid = false;

	public PayTask(Activity activity) {
	}

	/** Tests only: makes pay() answer a successful payment. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Unlike Alipay's PayTask, this ignores showLoading and never blocks.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
