/*
 * Lets the user pick how to pay for one order and starts that payment. initViews reads the order
 * number, price, service/goods flag, allowed pay options and list status from the launching
 * Intent. initBusiness uses the payLimit extra to show or hide the option rows. In onClick, row
 * taps set Pay_Style and keep one checkbox ticked, and Confirm either sends a request for payment
 * data whose listener hands the parsed reply to the Alipay, WeChat or UnionPay helper, or, for
 * Pay_Style 4, skips payment and finishes. Alipay results and the UnionPay transaction number come
 * back through two Handlers that open a success screen or show an error.
 */
package com.telmevo.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.alipay.AlipayMethod;
import com.telmevo.alipay.Result;
import com.telmevo.request.bean.RequestGetAlipayInfoBean;
import com.telmevo.request.bean.RequestGetUppayInfoBean;
import com.telmevo.request.bean.RequestGetWeiXinInfo;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetAlipayInfoBean;
import com.telmevo.response.bean.ResponseGetWeiXinInfoBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.wxapi.WeiXinPayMethod;
import com.unionpay.uppayplugin.demo.UppayMethodUtil;

/**
 * 支付
 */
public class PaymentActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**
     * Selected method: 1, 2, 3 and 4 match the WeChat, Alipay, UnionPay and pay-after-service
     * rows. It starts at 1, so Confirm without any tap takes the WeChat path unless payLimit 2 has
     * set it to 4.
     */
    public int Pay_Style = 1;

    public String ScoreMoney;

    /**
     * Order data copied from the Intent in initViews and sent unchanged in every payment request;
     * the number is also forwarded to the goods success screen.
     */
    public String extra_Order_Number;
    public String extra_Order_Price;
    public String extra_Order_Pricea;
    /**
     * True for a service order, false for goods; it picks OrderType "1" or "2" in requests and
     * which success screen opens.
     */
    public boolean extra_isService = true;
    /**
     * Raw payLimit extra; initBusiness parses it to choose which rows are visible.
     */
    public String extra_payLimit;

    /**
     * When it equals "0", the pay-after-service choice only closes this screen without showing a
     * success page.
     */
    private String list_status;
    private CheckBox ck_Weixin_Pay, ck_Alipay_Pay, ck_YinLian_Pay,ck_Pay_After_Service;
    private LinearLayout li_Weixin_Pay, li_Alipay_Pay, li_YinLian_Pay,li_Pay_After_Pay;
    private TextView tv_Confirm_Pay;

    /**
     * Static, so the value outlives this activity for other classes to read; in this class it is
     * written only on the WeChat path, just before that request goes out.
     */
    public static int index = 1;// 1==服务，2==商品

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_payment_;
    }


    @Override
    protected void initViews() {
        setTitleName("支付方式");
        list_status = getIntent().getStringExtra("list_status");
        extra_Order_Number = getIntent().getStringExtra("orderNumber");
        extra_Order_Price = getIntent().getStringExtra("orderPrice");
        extra_isService = getIntent().getBooleanExtra("isService", true);
        extra_payLimit = getIntent().getStringExtra("payLimit");

        li_Weixin_Pay = getLinearLayout(R.id.li_Weixin_Pay);
        li_Alipay_Pay = getLinearLayout(R.id.li_Alipay_Pay);
        li_YinLian_Pay = getLinearLayout(R.id.li_YinLian_Pay);
        li_Pay_After_Pay = getLinearLayout(R.id.li_Pay_After_Pay);

        ck_Weixin_Pay = getCheckBox(R.id.ck_Weixin_Pay);
        ck_Alipay_Pay = getCheckBox(R.id.ck_Alipay_Pay);
        ck_YinLian_Pay = getCheckBox(R.id.ck_YinLian_Pay);
        ck_Pay_After_Service = getCheckBox(R.id.ck_Pay_After_Service);
        // The checkboxes are disabled so they never toggle on their own; their checked state
        // changes only through the row taps handled in onClick, which keep one choice ticked.
        ck_Weixin_Pay.setEnabled(false);
        ck_Alipay_Pay.setEnabled(false);
        ck_YinLian_Pay.setEnabled(false);
        ck_Pay_After_Service.setEnabled(false);

        tv_Confirm_Pay = getTextView(R.id.tv_Confirm_Pay);


    }

    @Override
    protected void initBusiness() {

        // payLimit must be a decimal integer string, since Integer.valueOf throws on null or other
        // text. 0 shows WeChat, Alipay and pay-after-service; 1 hides pay-after-service; 2 shows
        // only pay-after-service and preselects it. Any other value keeps the layout's own
        // visibility, and the UnionPay row is not touched here.
        switch (Integer.valueOf(extra_payLimit)) {

            case 0:

                ck_Weixin_Pay.setVisibility(View.VISIBLE);
                li_Weixin_Pay.setVisibility(View.VISIBLE);
                ck_Alipay_Pay.setVisibility(View.VISIBLE);
                li_Alipay_Pay.setVisibility(View.VISIBLE);
                ck_Pay_After_Service.setVisibility(View.VISIBLE);
                li_Pay_After_Pay.setVisibility(View.VISIBLE);
                break;

            case 1:

                ck_Weixin_Pay.setVisibility(View.VISIBLE);
                li_Weixin_Pay.setVisibility(View.VISIBLE);
                ck_Alipay_Pay.setVisibility(View.VISIBLE);
                li_Alipay_Pay.setVisibility(View.VISIBLE);
                ck_Pay_After_Service.setVisibility(View.GONE);
                li_Pay_After_Pay.setVisibility(View.GONE);
                break;

            case 2:

                // Preselected because it is the only visible choice; Pay_Style must agree with the
                // ticked box.
                ck_Pay_After_Service.setChecked(true);
                Pay_Style = 4;
                ck_Weixin_Pay.setVisibility(View.GONE);
                li_Weixin_Pay.setVisibility(View.GONE);
                ck_Alipay_Pay.setVisibility(View.GONE);
                li_Alipay_Pay.setVisibility(View.GONE);
                ck_Pay_After_Service.setVisibility(View.VISIBLE);
                li_Pay_After_Pay.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initEvents() {

        li_Weixin_Pay.setOnClickListener(this);
        li_Alipay_Pay.setOnClickListener(this);
        li_YinLian_Pay.setOnClickListener(this);
        tv_Confirm_Pay.setOnClickListener(this);
        li_Pay_After_Pay.setOnClickListener(this);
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

        // Row taps only record the choice; nothing is sent to the server until tv_Confirm_Pay is
        // tapped.
        switch (v.getId()) {

            case R.id.li_Weixin_Pay:

                Pay_Style = 1;
                ck_Weixin_Pay.setChecked(true);
                ck_Alipay_Pay.setChecked(false);
                ck_YinLian_Pay.setChecked(false);
                ck_Pay_After_Service.setChecked(false);
                break;

            case R.id.li_Alipay_Pay:

                Pay_Style = 2;
                ck_Weixin_Pay.setChecked(false);
                ck_Alipay_Pay.setChecked(true);
                ck_YinLian_Pay.setChecked(false);
                ck_Pay_After_Service.setChecked(false);
                break;

            case R.id.li_YinLian_Pay:

                Pay_Style = 3;
                ck_Weixin_Pay.setChecked(false);
                ck_Alipay_Pay.setChecked(false);
                ck_YinLian_Pay.setChecked(true);
                ck_Pay_After_Service.setChecked(false);
                break;

            case R.id.li_Pay_After_Pay:
                Pay_Style = 4;
                ck_Weixin_Pay.setChecked(false);
                ck_Alipay_Pay.setChecked(false);
                ck_YinLian_Pay.setChecked(false);
                ck_Pay_After_Service.setChecked(true);
                break;

            case R.id.tv_Confirm_Pay:

                // Each online method builds its own request bean with number, price and OrderType
                // (1 service, 2 goods), turns it into a URL with UrlAddr.requestUrl and lets
                // TApplication fetch it; the matching listener continues the flow. WeChat uses
                // getData, the other two use getDataNoDialog.
                switch (Pay_Style) {
                    case 1:

                        RequestGetWeiXinInfo getWeiXinInfo = new RequestGetWeiXinInfo();
                        getWeiXinInfo.OrderNo = extra_Order_Number;
                        getWeiXinInfo.OrderPrice = extra_Order_Price;
                        if (extra_isService) {
                            getWeiXinInfo.OrderType = "1";
                            // For example, a goods order paid by WeChat leaves index at 2 after
                            // this tap.
                            index = 1;
                        } else {
                            getWeiXinInfo.OrderType = "2";
                            index = 2;
                        }
                        TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_WEIXIN_INFO_, getWeiXinInfo), new GetWeiXinInfoResponseListener());
                        break;

                    case 2:
                        RequestGetAlipayInfoBean alipayInfo = new RequestGetAlipayInfoBean();
                        alipayInfo.OrderNo = extra_Order_Number;
                        alipayInfo.OrderPrice = extra_Order_Price;
                        if (extra_isService) {
                            alipayInfo.OrderType = "1";
                        } else {
                            alipayInfo.OrderType = "2";
                        }
                        TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_ALIPAY_INFO_, alipayInfo), new GetAlipayInfoResponseListener());
                        break;

                    case 3:
                        RequestGetUppayInfoBean uppayInfoBean = new RequestGetUppayInfoBean();
                        uppayInfoBean.OrderNo = extra_Order_Number;
                        uppayInfoBean.OrderPrice = extra_Order_Price;
                        if (extra_isService) {
                            uppayInfoBean.OrderType = "1";
                        } else {
                            uppayInfoBean.OrderType = "2";
                        }
                        TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_UPPAY_INFO_, uppayInfoBean), new GetUppayInfoResponseListener());
                        break;

                    case 4:
                        // list_status "0" finishes without a success screen; any other value, null
                        // included, opens the service or goods success page, and the goods page
                        // receives the order number.
                        if (list_status != null && list_status.equals("0")) {

                        } else {
                            if (extra_isService) {
                                startActivity(PaymentServiceSuccessActivity.class);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("extra_Order_Number", extra_Order_Number);
                                startActivity(PaymentGoodsSuccessActivity.class, bundle);
                            }

                        }
                        // Pay-after-service needs no server call, so the screen closes right after
                        // navigation.
                        finish();
                        break;
                }
                break;
        }
    }


    /**
     * 获取支付宝支付交易信息
     */
    class GetAlipayInfoResponseListener implements Response.Listener<String> {

        /**
         * Reads status from the envelope; 0 means data holds JSON for ResponseGetAlipayInfoBean,
         * which goes with alipayHandler to AlipayMethod.payMethiod. A null bean shows a
         * submit-failed toast, and a nonzero status shows the server's msg. The progress dialog is
         * dismissed first, so every outcome clears it.
         */
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();

            ResponseBase rBase = JSON.parseObject(response, ResponseBase.class);

            if (rBase.status == 0) {

                ResponseBase base = JSON.parseObject(response, ResponseBase.class);
                ResponseGetAlipayInfoBean alipayInfoBean = JSON.parseObject(base.data, ResponseGetAlipayInfoBean.class);

                if (alipayInfoBean != null) {
                    AlipayMethod.payMethiod(alipayInfoBean, alipayHandler, PaymentActivity.this);
                } else {
                    ToastUtil.showToast("提交订单失败。");
                }

            } else {
                ToastUtil.showToast(rBase.msg);
            }
        }

    }

    /**
     * Same envelope handling as the Alipay listener, but a parsed ResponseGetWeiXinInfoBean goes
     * to WeiXinPayMethod.pay, and no Handler is passed along.
     */
    class GetWeiXinInfoResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            ResponseBase rBase = JSON.parseObject(response, ResponseBase.class);
            if (rBase.status == 0) {

                ResponseBase base = JSON.parseObject(response, ResponseBase.class);
                ResponseGetWeiXinInfoBean weiXinInfoBean = JSON.parseObject(base.data, ResponseGetWeiXinInfoBean.class);

                if (weiXinInfoBean != null) {
                    WeiXinPayMethod.pay(PaymentActivity.this, weiXinInfoBean);
                } else {
                    ToastUtil.showToast("提交订单失败。");
                }

            } else {
                ToastUtil.showToast(rBase.msg);
            }
        }
    }

    /**
     * On status 0 the data string is taken as the UnionPay transaction number. A non-cancelable
     * loading dialog is shown, then the string is posted to uppayHandler, which dismisses the
     * dialog and starts the plugin. A nonzero status toasts msg and returns before any dialog
     * opens.
     */
    class GetUppayInfoResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            Log.i("uppayinfo", response);
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            if (base.status != 0) {
                ToastUtil.showToast(base.msg);
                return;
            }

            mLoadingDialog = ProgressDialog.show(PaymentActivity.this, "", "正在努力的获取tn中,请稍候...", false);
            Message msg = uppayHandler.obtainMessage();
            msg.obj = base.data;
            uppayHandler.sendMessage(msg);

        }
    }

    /**
     * Set only by GetUppayInfoResponseListener and dismissed by uppayHandler; it stays null until
     * the first UnionPay confirm.
     */
    private ProgressDialog mLoadingDialog = null;

    /**
     * Passed to AlipayMethod.payMethiod. A what of 1 carries a string parsed by Result, and a what
     * of 2 carries a value shown in a check-result toast; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // resultStatus "9000" counts as paid: a toast, then the service or goods
                    // success screen as on the pay-after-service path, then finish. "8000" only
                    // reports that the result is being confirmed and keeps this screen open. Any
                    // other status, null included, shows a failure toast and also keeps the screen
                    // open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if (extra_isService) {
                            startActivity(PaymentServiceSuccessActivity.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_Order_Number", extra_Order_Number);
                            startActivity(PaymentGoodsSuccessActivity.class, bundle);
                        }
                        finish();
                    } else {

                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PaymentActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(PaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case 2: {
                    Toast.makeText(PaymentActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Posted to only by GetUppayInfoResponseListener, after it has set mLoadingDialog, so the
     * dialog is non-null when this runs.
     */
    @SuppressLint("HandlerLeak")
    private Handler uppayHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            Log.e("UpPayDemo", " " + msg.obj);
            if (mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
            // A null or empty transaction number shows an error dialog whose button only closes
            // it; otherwise the number goes to the UnionPay plugin starter together with the mode
            // string "00".
            if (msg.obj == null || ((String) msg.obj).length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
                builder.setTitle("错误提示");
                builder.setMessage("网络连接失败,请重试!");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                String tn = (String) msg.obj;
                UppayMethodUtil.doStartUnionPayPlugin(PaymentActivity.this, tn, "00");
            }
        }
    };


}
