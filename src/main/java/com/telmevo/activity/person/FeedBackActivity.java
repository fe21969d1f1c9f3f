/*
 * Sends user feedback text, with an optional contact number, to the server. Submit first hides the
 * soft keyboard. Content and number together send only if the number passes
 * ParseUtil.paserTelephone; content alone sends with an empty Mobile. Empty content only shows a
 * toast. A logged-out user is sent to LoginActivity and nothing is sent.
 * AddFeedBackResponseListener closes the screen when the response status is 0 and otherwise shows
 * a failure toast.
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
import com.telmevo.request.bean.RequestAddFeedBackBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.tool.ParseUtil;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.DeletableEditText;
import com.telmevo.view.ToastUtil;

public class FeedBackActivity extends BaseSwipeActivity {
    private EditText et_Feedback_Content, et_Tel_Number;

    private TextView tv_Submit_Feedback;

    private InputMethodManager imm;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_feedback_;
    }

    @Override
    protected void initViews() {
        setTitleName("意见反馈");

        // The views are DeletableEditText but are stored as EditText, because only getText is
        // used.
        et_Feedback_Content = (DeletableEditText) findViewById(R.id.et_Feedback_Content);
        et_Tel_Number = (DeletableEditText) findViewById(R.id.et_Tel_Number);

        tv_Submit_Feedback = getTextView(R.id.tv_Submit_Feedback);
    }

    @Override
    protected void initBusiness() {
        // 获取系统的InputMethodManager实例
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initEvents() {

        tv_Submit_Feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imm.isActive()) {
                    // 强制隐藏键盘
                    imm.hideSoftInputFromWindow(
                            tv_Submit_Feedback.getWindowToken(), 0);
                }
                // Content and number both filled: the number must pass the phone check before
                // anything is sent.
                if (!TextUtils.isEmpty(et_Feedback_Content.getText().toString())
                        && !TextUtils.isEmpty(et_Tel_Number.getText()
                        .toString())) {
                    if (!ParseUtil.paserTelephone(et_Tel_Number.getText()
                            .toString())) {
                        ToastUtil.showToast("请输入有效位数电话号码");
                    } else {
                        // Not logged in: only the login screen opens, and the user has to tap
                        // submit again after logging in.
                        if (UrlAddr.loginState()) {
                            // 添加意见反馈
                            RequestAddFeedBackBean requestAddFeedBackBean = new RequestAddFeedBackBean();
                            requestAddFeedBackBean.MemberID = TApplication
                                    .getInstance().loginbean().ID;
                            requestAddFeedBackBean.Content = et_Feedback_Content
                                    .getText().toString();
                            requestAddFeedBackBean.Mobile = et_Tel_Number
                                    .getText().toString();

                            TApplication.getInstance().getData(
                                    FeedBackActivity.this,
                                    UrlAddr.requestUrl(UrlAddr.ADD_FEEDBACK_,
                                            requestAddFeedBackBean),
                                    new AddFeedBackResponseListener());
                        } else {
                            startActivity(LoginActivity.class);
                        }
                    }
                } else if (!TextUtils.isEmpty(et_Feedback_Content.getText()
                        .toString())
                        && TextUtils.isEmpty(et_Tel_Number.getText().toString())) {
                    if (UrlAddr.loginState()) {
                        // 添加意见反馈
                        RequestAddFeedBackBean requestAddFeedBackBean = new RequestAddFeedBackBean();
                        requestAddFeedBackBean.MemberID = TApplication
                                .getInstance().loginbean().ID;
                        requestAddFeedBackBean.Content = et_Feedback_Content
                                .getText().toString();
                        // Always the empty string on this branch.
                        requestAddFeedBackBean.Mobile = et_Tel_Number.getText()
                                .toString();

                        TApplication.getInstance().getData(
                                FeedBackActivity.this,
                                UrlAddr.requestUrl(UrlAddr.ADD_FEEDBACK_,
                                        requestAddFeedBackBean),
                                new AddFeedBackResponseListener());
                    } else {
                        startActivity(LoginActivity.class);
                    }
                } else {
                    // Reached whenever the content is empty, whatever the number field holds.
                    ToastUtil.showToast("请输入反馈内容");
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
     * Hides the no-network layout and runs the three init steps again. Because setOnClickListener
     * replaces the previous listener, the submit button keeps only one handler.
     */
    @Override
    protected void initNoNetwork() {
        getView(R.id.layout_No_Network).setVisibility(View.GONE);
        initViews();
        initBusiness();
        initEvents();

    }

    /**
     * AddFeedBackResponseListener: 添加意见. <br/>
     *
     */
    class AddFeedBackResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            // 添加意见反馈回调
            ResponseBase addFeedBackBean = JSON.parseObject(response,
                    ResponseBase.class);

            // Status 0 is treated as success; any other value shows a fixed failure text, and the
            // server's msg is not shown.
            if (addFeedBackBean.status == 0) {
                ToastUtil.showToast("提交反馈成功！");
                finish();
            } else {
                ToastUtil.showToast("提交反馈失败。");
            }
        }
    }

}
