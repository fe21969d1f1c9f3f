/*
 * Lets a logged-in user put part of their points toward an order's payment. On start it fetches
 * the user's point total and a remark page from the server. The exchange button then checks the
 * typed amount against that total and against the amount due passed in by the caller, and only
 * after both checks pass does it post an exchange request for the order number. A success response
 * closes the screen, and so does the button for paying without points.
 */
package com.telmevo.activity.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.request.bean.RequestExchangeScoreBean;
import com.telmevo.request.bean.RequestGetMyScoreBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetMyScoreBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

/**
 * 已选服务点击的完成后的积分兑换
 *
 * @filename ServiceIntegerHavingActivity
 */
public class ServiceIntegerHavingActivity extends BaseSwipeActivity implements View.OnClickListener {

    private EditText et_Integral_Number_hav;
    private TextView tv_My_Integral_hav;// 当前用户总积分
    private TextView tv_All_Price_hav;// 所有的积分
    private WebView wb_BeiZhu_hav;// 备注

    private TextView tv_DuiHuan_hav;//兑换

    private TextView tv_Use_Integral_No_hav;// 不使用积分支付

    /**
     * Holds the total as an int after the score fetch truncates it, and stays 0 until that
     * response arrives, so only an entry of 0 passes the total check before then.
     */
    private int my_All_Integral = 0;// 当前用户总积分
    /**
     * Raw text of the last amount sent for exchange, written just before the request is built.
     */
    private String exchange_Integral = "";// 兑换的积分



    // 传递过来的值
    private String extra_Order_Number;// 传递X订单号
    private String extra_Order_Price;// 传递过来的X价格
    private String extra_All_Price_hav;// 传递过来的所有积分
    private String menber_id;
    private InputMethodManager imm;

    /**
     * Amount due, read from the "newmoney" extra; it is the second upper bound for the points
     * entered and is compared as a float.
     */
    String extra_New_Money;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_service_intengral_having;
    }

    @Override
    protected void initViews() {
        et_Integral_Number_hav = getEditText(R.id.et_Integral_Number_hav);// 请输入兑换积分
        tv_My_Integral_hav = getTextView(R.id.tv_My_Integral_hav);// 当前用户总积分
        tv_All_Price_hav = getTextView(R.id.tv_All_Price_hav);// 所有积分比例
        wb_BeiZhu_hav = getWebView(R.id.wb_BeiZhu_hav);// 备注

        tv_DuiHuan_hav = getTextView(R.id.tv_DuiHuan_hav);// 兑换

        tv_Use_Integral_No_hav = getTextView(R.id.tv_Use_Integral_No_hav);// 不使用积分支付

        // 订单号和价格
        extra_Order_Number = getIntent().getStringExtra("orderNumber");
        extra_Order_Price = getIntent().getStringExtra("orderPrice");
        extra_New_Money = getIntent().getStringExtra("newmoney");



    }

    @Override
    protected void initBusiness() {
        tv_All_Price_hav.setText("");
        // The input manager is fetched here and not in initViews, and onClick dereferences it, so
        // the keyboard can only be hidden after initBusiness has run.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 获取我的积分（我的积分）
        TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_MY_SCORE_,
                new RequestGetMyScoreBean(TApplication.getInstance().loginbean().ID)), new GetMyScoreResponseListener());

    }

    @Override
    protected void initEvents() {
        tv_DuiHuan_hav.setOnClickListener(this);// 兑换

        tv_Use_Integral_No_hav.setOnClickListener(this);// 不使用积分支付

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
            case R.id.tv_DuiHuan_hav:// 兑换
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(tv_DuiHuan_hav.getWindowToken(), 0);
                }
                // Three checks run in order: the field must be non-empty, the number must lie
                // between 0 and the fetched total, and it must not exceed the amount due.
                // The digits are read as a double, so a number too long for int is over the total.
                if (TextUtils.isEmpty(et_Integral_Number_hav.getText().toString())) {
                    ToastUtil.showToast("请输入积分");
                } else if (Double.parseDouble(et_Integral_Number_hav.getText().toString()) <= my_All_Integral &&
                        Double.parseDouble(et_Integral_Number_hav.getText().toString()) >= 0) {
                    // 判断登录用户是否登录
                    if (UrlAddr.loginState()) {

                        // 我兑换了多少积分
                        exchange_Integral = et_Integral_Number_hav.getText().toString();
                        // Reached only when loginState is true; otherwise the click ends without a
                        // message. With newmoney "50" and a total of 80, an entry of 60 passes the
                        // total check but stops here with a toast, while 50 goes through.
                        if(Float.parseFloat(exchange_Integral)<=Float.parseFloat(extra_New_Money)){
                            RequestExchangeScoreBean scoreBean = new RequestExchangeScoreBean();
                            scoreBean.Score = exchange_Integral;
                            scoreBean.MemberID = TApplication.getInstance().loginbean().ID;
                            scoreBean.OrderNo = extra_Order_Number;
                            // Sends the entered text unchanged as Score, together with the member
                            // ID and the order number; ExchangeScoreResponseListener handles the
                            // reply.
                            TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.ORDERAPI_EXCHANGESCORE, scoreBean),
                                    new ExchangeScoreResponseListener());
                        }else{
                            ToastUtil.showToast("您输入的积分超出了应付的价格");
                        }

                    }

                } else {
                    ToastUtil.showToast("兑换的积分数量不能超过总积分");
                }
                break;
            case R.id.tv_Use_Integral_No_hav:// 不使用积分支付
                // Paying without points just closes this screen, and no request is sent.
                finish();
                break;

        }
    }

    /**
     * Handles the exchange reply by first dismissing the shared progress dialog. Status 0 shows
     * the server message and closes the screen, status 1 shows the message and leaves the user
     * here to retry, and any other status is ignored.
     */
    class ExchangeScoreResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String s) {
            TApplication.dissmissProgressDialog();
            ResponseBase responseBase = JSON.parseObject(s, ResponseBase.class);
            if (responseBase.status == 0) {
                ToastUtil.showToast(responseBase.msg);
                finish();
            } else if (responseBase.status == 1) {
                ToastUtil.showToast(responseBase.msg);
            }

        }
    }

    /**
     * 获取我的积分（我的积分）
     *
     * @filename ServiceIntegerHavingActivity
     */
    class GetMyScoreResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String s) {
            TApplication.dissmissProgressDialog();
            ResponseBase responseBase = JSON.parseObject(s, ResponseBase.class);
            // Statuses other than 0 and 10004 change nothing on screen.
            switch (responseBase.status) {
                case 0:
                    ResponseGetMyScoreBean getMyScoreBean = JSON.parseObject(responseBase.data, ResponseGetMyScoreBean.class);
                    // The score arrives as text and may carry a fraction, which the cast drops, so
                    // "120.7" becomes 120 and an entry of 120.5 is then rejected as over the
                    // total.
                    my_All_Integral = (int) Double.parseDouble(getMyScoreBean.Score);
                    tv_My_Integral_hav.setText("当前用户总积分：" + my_All_Integral);
                    // The remark is HTML loaded straight from the string with a null base URL and
                    // UTF-8 encoding.
                    wb_BeiZhu_hav.loadDataWithBaseURL(null, getMyScoreBean.Remark, "text/html", "utf-8", null);

                    break;
                // Status 10004 opens the login screen; this screen is not finished, so it stays
                // behind it with the total still 0.
                case 10004:
                    startActivity(LoginActivity.class);
                    break;

            }
        }
    }

}
