/*
 * Transfers points from the logged-in member to another account identified by a mobile number.
 * Submit hides the keyboard and then checks the fields in order: number present, number valid,
 * amount present. The amount must then parse to a positive int. A logged-out user is sent to
 * LoginActivity instead. IntegralTransformResponseListener finishes the screen on status 0 and
 * otherwise shows the server's own message.
 */
package com.telmevo.activity.person;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.request.bean.RequestIntegralTransformBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.tool.ParseUtil;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.DeletableEditText;
import com.telmevo.view.ToastUtil;

/**
 * IntegralTransformActivity: 转积分界面-个人中心进入. <br/>
 *
 */

public class IntegralTransformActivity extends BaseSwipeActivity {

    /**
     * The views are DeletableEditText but are stored as EditText, because only text access is
     * used.
     */
    private EditText et_Account, et_Integral;
    private TextView tv_Submit_Integral;
    private InputMethodManager imm;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_integral_transform_;
    }

    @Override
    protected void initViews() {
        setTitleName("转积分");
        et_Account = (DeletableEditText) findViewById(R.id.et_Account);
        et_Integral = (DeletableEditText) findViewById(R.id.et_Integral);
        tv_Submit_Integral = getTextView(R.id.tv_Submit_Integral);
    }

    @Override
    protected void initBusiness() {
        // 获取系统的InputMethodManager实例
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initEvents() {
        tv_Submit_Integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm.isActive()) {
                    // 强制隐藏键盘
                    imm.hideSoftInputFromWindow(
                            tv_Submit_Integral.getWindowToken(), 0);
                }
                // Checks run in order, and the first failure shows its own toast and stops the
                // rest.
                if (TextUtils.isEmpty(et_Account.getText().toString())) {
                    ToastUtil.showToast("请输入手机号码");
                } else if (!ParseUtil.paserTelephone(et_Account.getText()
                        .toString())) {
                    ToastUtil.showToast("请输入有效手机号码");
                } else if (TextUtils.isEmpty(et_Integral.getText().toString())) {
                    ToastUtil.showToast("请输入积分额度");
                } else if (TextUtils.isEmpty(et_Account.getText().toString())
                        || TextUtils
                        .isEmpty(et_Integral.getText().toString())) {
                    ToastUtil.showToast("请正确输入内容");
                } else {
                    // If the text fails to parse, for example not a number or too large for an
                    // int, score stays 0 and falls into the "invalid points" branch.
                    int score = 0;
                    try {
                        score = Integer.parseInt(et_Integral.getText().toString());
                    } catch (Exception e) {

                    }

                    // Zero, negative, non-numeric and out-of-range input (parse failure leaves 0)
                    // all land here. For example, "-5" or "abc" shows the toast and clears the
                    // amount field.
                    if (score <= 0) {
                        ToastUtil.showToast("请输入有效积分");
                        et_Integral.setText("");
                    } else {
                        if (UrlAddr.loginState()) {
                            // 积分转账
                            RequestIntegralTransformBean transformBean = new RequestIntegralTransformBean();
                            // The login ID string is converted to an int because this request bean
                            // holds MemberID as a number.
                            transformBean.MemberID = Integer
                                    .parseInt(TApplication.getInstance()
                                            .loginbean().ID);
                            transformBean.MobileNo = et_Account
                                    .getText().toString();
                            // Parsed again from the text. It is the same value as score, since
                            // score already parsed successfully.
                            transformBean.ExchangeScore = Integer
                                    .parseInt(et_Integral.getText().toString());
                            TApplication
                                    .getInstance()
                                    .getData(
                                            IntegralTransformActivity.this,
                                            UrlAddr.requestUrl(
                                                    UrlAddr.Integral_Transform,
                                                    transformBean),
                                            new IntegralTransformResponseListener());
                        } else {
                            // Not logged in: nothing is sent; only the login screen opens.
                            startActivity(LoginActivity.class);
                        }
                    }
                }
            }
        });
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

    /**
     * Hides the no-network layout and runs the init steps again; the new click listener replaces
     * any earlier one.
     */
    @Override
    protected void initNoNetwork() {
        getView(R.id.layout_No_Network).setVisibility(View.GONE);
        initViews();
        initBusiness();
        initEvents();
    }

    /**
     * IntegralTransformResponseListener: 提交积分转账. <br/>
     *
     */
    class IntegralTransformResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            // 积分转账回调
            ResponseBase base = JSON.parseObject(response,
                    ResponseBase.class);
            // Status 0 means success and closes the screen. Otherwise the server's msg is shown,
            // so the user sees why the transfer was refused.
            if (base.status == 0) {
                ToastUtil.showToast("提交转积分成功！");
                finish();
            } else {
                ToastUtil.showToast(base.msg);
            }
        }
    }
}
