package com.telmevo.wxapi;

import android.app.Activity;
import android.content.Context;

import com.telmevo.response.bean.ResponseGetWeiXinInfoBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：注册应用、调起支付
 */
public class WeiXinPayMethod {

	/**
	 * 微信开放平台分配给本应用的AppID（发布前填入）
	 */
	public static final String APP_ID = "";

	/**
	 * 将该app注册到微信
	 */
	public static void regist_WeiXinPay(Context context) {
		// The app id is given at registerApp, not at creation.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(APP_ID);
	}

	/**
	 * 用服务器返回的预支付信息调起微信支付；支付结果由微信回调给应用
	 */
	public static void pay(Activity activity, ResponseGetWeiXinInfoBean bean) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
		// The server names the app id with each order, so registering it here keeps payment
		// working even before APP_ID is filled in.
		api.registerApp(bean.appid);

		// Every field is copied unchanged from the server's prepay reply.
		PayReq req = new PayReq();
		req.appId = bean.appid;
		req.partnerId = bean.partnerid;
		req.prepayId = bean.prepayid;
		req.nonceStr = bean.noncestr;
		req.timeStamp = bean.timestamp;
		req.packageValue = bean.packageValue;
		req.sign = bean.sign;
		api.sendReq(req);
	}
}
