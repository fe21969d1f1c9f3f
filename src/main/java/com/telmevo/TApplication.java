/*
 * Process-wide singleton, set in onCreate and reached through getInstance. It starts one Volley
 * request queue with a disk cache under the app cache directory and initializes the image loader
 * with defaults. Screens send GET requests through getData, which also shows a shared static
 * progress dialog that the listener must close with dissmissProgressDialog, or through
 * getDataNoDialog. It holds static lists shared by screens (open activities for exit, guide
 * picture URLs) and reads the stored login bean. Photo upload runs on its own thread over
 * HttpURLConnection and posts the reply to the main thread.
 */
package com.telmevo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest2;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telmevo.response.bean.ResponseRegistAndLoginBean;
import com.telmevo.tool.Helper_SharedPreferences;
import com.telmevo.view.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化图片加载和网络请求队列，提供全局的请求、进度框、登录信息和网络状态。
 */
public class TApplication extends Application {

	/**
	 * Set in onCreate, which runs before any activity is created, so screens always find it set.
	 */
	private static TApplication instance;

	/** 打开着的界面，exit() 时全部关闭 */
	public static List<Activity> listActivity = new ArrayList<Activity>();

	/** 引导页的图片地址 */
	public static List<String> director_Pic_Array = new ArrayList<String>();

	/** 全局共用的加载框 */
	private static Dialog progressDialog;

	public Log log = new Log("TApplication");

	private RequestQueue requestQueue;

	public static TApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that anything reached from the rest of startup can already use
		// getInstance.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Responses are cached on disk in a volley folder inside the app cache directory.
		requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
				new BasicNetwork(new HurlStack()));
		// Requests added to the queue run only after it has been started.
		requestQueue.start();
	}

	/** 带加载框的 GET 请求，成功的监听自己关闭加载框 */
	public void getData(Activity activity, String url, Response.Listener<String> listener) {
		// Any dialog left from an earlier request is closed first, so at most one shows. The last
		// argument makes it cancelable with the back key.
		dissmissProgressDialog();
		progressDialog = ProgressDialog.show(activity, null, "加载中...", true, true);
		getDataNoDialog(activity, url, listener);
	}

	public void getDataNoDialog(Context context, String url, Response.Listener<String> listener) {
		log.i(url);
		requestQueue.add(new StringRequest2(url, listener));
	}

	public static void dissmissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Reset to null either way, so further calls do nothing until getData shows a new dialog.
		progressDialog = null;
	}

	public static void exit() {
		// Loops over a copy, so the shared list can change during the loop without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(listActivity)) {
			activity.finish();
		}
		listActivity.clear();
	}

	/** 已登录的用户信息，未登录时为 null */
	public ResponseRegistAndLoginBean loginbean() {
		String json = Helper_SharedPreferences.get_sharePref("login_bean", this);
		// An empty or missing preference means logged out and yields null. Otherwise the stored
		// JSON is parsed again on every call.
		return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, ResponseRegistAndLoginBean.class);
	}

	public boolean checkNetwork() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// False when there is no active network or it is not connected yet.
		return info != null && info.isConnected();
	}

	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string stands for a version that could not be read.
			return "";
		}
	}

	/**
	 * 以 multipart/form-data 上传本地图片，服务器的回复在主线程交给 listener；失败时关闭 dialog 并提示。
	 */
	public void setUserPhoto(final ProgressDialog dialog, final Activity activity, final String url,
			final String filePath, final Response.Listener<String> listener) {
		// The handler is bound to the main looper, so the listener and the toast run on the UI
		// thread while the upload runs on the background thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final String reply = upload(url, filePath);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null reply means the upload failed. The listener is then not called;
						// the dialog is cancelled and a toast shown instead.
						if (reply != null) {
							listener.onResponse(reply);
						} else {
							if (dialog != null) {
								dialog.cancel();
							}
							ToastUtil.showToast(R.string.linkServerDown);
						}
					}
				});
			}
		}.start();
	}

	private String upload(String url, String filePath) {
		// The boundary, made from the current time on each call, separates the single file part;
		// the closing delimiter adds two trailing dashes.
		String boundary = "----telmevo" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// One form field named file, whose filename is the last path segment of the local
			// file.
			out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ new File(filePath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			copy(new FileInputStream(filePath), out);
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Reading the response completes the exchange. A status of 400 or above makes
			// getInputStream throw, which the catch turns into null.
			copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} catch (Exception e) {
			log.i("上传失败 " + e);
			return null;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// Copies in 8 KB chunks until end of stream, then closes the input; the output stays open
		// for the caller.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
	}

	public boolean isServerProblem(VolleyError error) {
		// Server side means the server answered with an error status, including authentication
		// failures.
		return error instanceof ServerError || error instanceof AuthFailureError;
	}

	public boolean isNetworkProblem(VolleyError error) {
		return error instanceof NetworkError || error instanceof NoConnectionError;
	}

	public String handleServerError(VolleyError error) {
		// Example: a reply with status 500 gives the link-down text followed by (500); with no
		// response at all, only the text is returned.
		return error.networkResponse == null ? getString(R.string.linkServerDown)
				: getString(R.string.linkServerDown) + "(" + error.networkResponse.statusCode + ")";
	}

	/** 只在调试版输出的日志 */
	public static class Log {
		private final String tag;

		public Log(String tag) {
			this.tag = tag;
		}

		public void i(String msg) {
			// Logs only in debug builds; release builds print nothing.
			if (BuildConfig.DEBUG) {
				android.util.Log.i(tag, msg);
			}
		}
	}
}
