// Stand-in for the WeChat SDK's WXAPIFactory: the API it returns does not reach WeChat. sendReq
// records the request in lastReq (for tests) and answers true, but nothing is paid and no
// callback follows.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	/** The last request passed to sendReq. */
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}
		};
	}
}
