/*
 * Reads a Volley response body as text in the charset named by the headers, URL-decodes it as
 * UTF-8, logs it and hands it to the listener. If decoding throws, the raw bytes are delivered as
 * a string instead, so parsing always yields a success. The short constructor issues a GET whose
 * error listener closes the progress dialog and shows a toast chosen by the kind of failure.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.view.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringRequest2 extends Request<String> {
	private final Listener<String> mListener;
	private final boolean needDecrypt;
	
	public StringRequest2(int method, String url, Listener<String> listener,
			ErrorListener errorListener,boolean needDecrypt) {
		super(method, url, errorListener);
		mListener = listener;
		this.needDecrypt=needDecrypt;

	}

	public StringRequest2(String url, Listener<String> listener) {
		this(Method.GET, url, listener, new errorListener(),true);
	}


	@Override
	protected void deliverResponse(String response) {
		// 请求成功，显示内容..........
		mListener.onResponse(response);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// URL decoding turns '+' into a space and '%xx' into bytes, so a body "a+b%2Cc"
			// arrives as "a b,c"; a malformed '%' sequence throws and falls to the catch below.
			String parsed = URLDecoder.decode(new String(response.data,
					HttpHeaderParser.parseCharset(response.headers)),"UTF-8");
			TApplication.getInstance().log.i("请求的数据==>"+parsed);
			return Response.success(parsed,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.success(new String(response.data),
					HttpHeaderParser.parseCacheHeaders(response));
		}catch (Exception e){
			return Response.success(new String(response.data),
					HttpHeaderParser.parseCacheHeaders(response));
		}

	}

	// 错误监听
	static class errorListener implements ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			TApplication.dissmissProgressDialog();
			// Checks run in order, so a timeout shows the timeout message even if a later check
			// would also match.
			if (error instanceof TimeoutError){
				ToastUtil.showToast(R.string.linkTimeOut);
			}else if (TApplication.getInstance().isServerProblem(error)) {
				ToastUtil.showToast(R.string.linkServerDown);
			} else if (TApplication.getInstance().isNetworkProblem(error)) {
				ToastUtil.showToast(R.string.linkNoNetWork);
			}else if (TApplication.getInstance().isServerProblem(error)) {
				ToastUtil.showToast(TApplication.getInstance().handleServerError(error));
			}
		}
	}
}
