/*
 * On every broadcast it receives, registers the app with WeChat through WeiXinPayMethod.
 */
package com.telmevo.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
    	// 将该app注册到微信
    	WeiXinPayMethod.regist_WeiXinPay(context);
	}
}
