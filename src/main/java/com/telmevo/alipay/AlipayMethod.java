/*
 * Runs an Alipay payment for an order string the server has prepared and reports the raw result
 * back through a Handler.
 */
package com.telmevo.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.telmevo.response.bean.ResponseGetAlipayInfoBean;

/**
 * 调起支付宝支付
 */
public class AlipayMethod {

	/**
	 * 支付宝的支付接口会阻塞，所以放在子线程里调用，结果通过 handler 交回界面：
	 * what = 1，obj 为支付宝返回的原始结果串
	 */
	public static void payMethiod(final ResponseGetAlipayInfoBean alipayInfoBean, final Handler handler, final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				// OrderInfo is passed to PayTask unchanged. This call returns only when the
				// payment flow finishes, which is why it runs on the new thread.
				String result = payTask.pay(alipayInfoBean.OrderInfo, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				// The Handler delivers the message on the thread that owns its Looper, where the
				// caller can read obj as a String, for example with Result.
				handler.sendMessage(msg);
			}
		}).start();
	}
}
