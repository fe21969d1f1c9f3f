// Stand-in for the UnionPay payment plugin wrapper: no payment is made. It records the trade
// number in lastTn (for tests) and tells the user the payment did not go through.
package com.unionpay.uppayplugin.demo;

import android.app.Activity;
import android.widget.Toast;

public class UppayMethodUtil {

	/** The last trade number passed to doStartUnionPayPlugin. */
	public static String lastTn;

	public static void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		lastTn = tn;
		Toast.makeText(activity, "银联支付未完成", Toast.LENGTH_SHORT).show();
	}
}
