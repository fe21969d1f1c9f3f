/*
 * Phone-and-code login screen. The code button checks the number, starts a 60 second countdown
 * that keeps the button disabled, and requests a code; a failed reply resets the button at once.
 * The login button checks the number and the code and sends both. On status 0 it stores the
 * returned bean as JSON under login_bean, which TApplication.loginbean reads back, broadcasts an
 * intent whose action is this class name, and finishes. The agreement text opens protocolDialog.
 */
package com.telmevo.activity.person;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.request.bean.RequestGetVerifyCodeBean;
import com.telmevo.request.bean.RequestRegistAndLoginBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseRegistAndLoginBean;
import com.telmevo.tool.Helper_SharedPreferences;
import com.telmevo.tool.ParseUtil;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.protocolDialog;

/**
 * 类说明	          登录（手机号+验证码，未注册的号码由服务器自动注册）
 */
public class LoginActivity extends BaseSwipeActivity implements View.OnClickListener {

	/** 手机号 */
	private EditText et_User_Tel;

	/** 验证码 */
	private EditText et_Auto_Code;

	/** 获取验证码 */
	private TextView tv_Auto_Code;

	/** 登录 */
	private TextView tv_Login;

	/** 用户协议 */
	private TextView tv_XieYi;

	/** 验证码倒计时 60秒 */
	private CountDownTimer codeTimer;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_login_;
	}

	@Override
	protected void initViews() {
		setTitleName("登录");

		et_User_Tel = getEditText(R.id.et_User_Tel);
		et_Auto_Code = getEditText(R.id.et_Auto_Code);
		tv_Auto_Code = getTextView(R.id.tv_Auto_Code);
		tv_Login = getTextView(R.id.tv_Login);
		tv_XieYi = getTextView(R.id.tv_XieYi);
	}

	@Override
	protected void initBusiness() {

	}

	@Override
	protected void initEvents() {
		tv_Auto_Code.setOnClickListener(this);
		tv_Login.setOnClickListener(this);
		tv_XieYi.setOnClickListener(this);
	}

	@Override
	protected boolean needleftButton() {
		return true;
	}

	@Override
	protected boolean needRightButton() {
		return false;
	}

	@Override
	protected boolean needSwipeBack() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Auto_Code://获取验证码
			String mobile = et_User_Tel.getText().toString().trim();
			// A rejected number neither starts the countdown nor sends a request.
			if (!ParseUtil.paserTelephone(mobile)) {
				ToastUtil.showToast("请输入正确的手机号码");
				return;
			}
			// The button stays disabled for the whole countdown, so one code is asked for at a
			// time.
			startCountDown();
			TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_VERIFY_CODE_, new RequestGetVerifyCodeBean(mobile)), new GetVerifyCodeResponseListener());
			break;

		case R.id.tv_Login://登录
			String mobileNo = et_User_Tel.getText().toString().trim();
			String code = et_Auto_Code.getText().toString().trim();
			// Both inputs are trimmed first, so a code of only spaces counts as empty.
			if (!ParseUtil.paserTelephone(mobileNo)) {
				ToastUtil.showToast("请输入正确的手机号码");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showToast("请输入验证码");
				return;
			}
			RequestRegistAndLoginBean bean = new RequestRegistAndLoginBean();
			bean.MobileNo = mobileNo;
			bean.VerifyCode = code;
			// getData shows the progress dialog; RegistAndLoginResponseListener closes it whatever
			// the status.
			TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.REGIST_AND_LOGIN_, bean), new RegistAndLoginResponseListener());
			break;

		case R.id.tv_XieYi://用户协议
			new protocolDialog(this).show();
			break;

		default:
			break;
		}
	}

	private void startCountDown() {
		tv_Auto_Code.setEnabled(false);
		// Ticks every second for 60 seconds. The text truncates to whole seconds, so 59999 ms left
		// shows 59. onFinish then restores the button.
		codeTimer = new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				tv_Auto_Code.setText((millisUntilFinished / 1000) + "秒后重发");
			}

			@Override
			public void onFinish() {
				resetCodeButton();
			}
		};
		codeTimer.start();
	}

	private void resetCodeButton() {
		if (codeTimer != null) {
			// Cancelling stops further ticks that would overwrite the restored text.
			codeTimer.cancel();
			codeTimer = null;
		}
		tv_Auto_Code.setEnabled(true);
		tv_Auto_Code.setText("获取验证码");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no tick touches the button after the screen is gone.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	/**
	 * 获取验证码回调：失败时提示服务器信息，并让按钮可以立即重新获取
	 */
	class GetVerifyCodeResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			if (base.status == 0) {
				ToastUtil.showToast("验证码已发送");
			} else {
				// The server's msg is shown as it is. Resetting lets the user ask again without
				// waiting out the 60 seconds.
				ToastUtil.showToast(base.msg);
				resetCodeButton();
			}
		}
	}

	/**
	 * 登录回调：保存登录信息，通知等待登录的界面，然后关闭
	 */
	class RegistAndLoginResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			if (base.status == 0) {
				ResponseRegistAndLoginBean loginBean = JSON.parseObject(base.data, ResponseRegistAndLoginBean.class);
				// Stored before the broadcast, so receivers of the broadcast can already read the
				// login through TApplication.loginbean.
				Helper_SharedPreferences.set_sharePref("login_bean", JSON.toJSONString(loginBean), getApplicationContext());
				// The action is this class's full name, which screens waiting for a login can
				// register for.
				sendBroadcast(new Intent(LoginActivity.class.getName()));
				finish();
			} else {
				ToastUtil.showToast(base.msg);
			}
		}
	}
}
