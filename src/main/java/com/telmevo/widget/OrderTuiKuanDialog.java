/*
 * Shows a centred, full-width dialog where the user types a reason and asks for a refund on one
 * order. Close and cancel only hide the keyboard and dismiss. Confirm with an empty reason shows a
 * toast and keeps the dialog open. With a reason, confirm builds a request from the order number
 * and the reason, sends it without a progress dialog, and dismisses at once. The inner listener
 * handles the reply after the dialog is gone, through the activity and handler captured when the
 * dialog was built.
 */
package com.telmevo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.request.bean.RequestTuiKuanBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetMyOrderListBean;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

/**
 * 订单退款申请
 **/

public class OrderTuiKuanDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by the three-argument constructor. onCreate needs it for the screen width and the
     * input method service, and the response listener uses it as the toast context.
     */
    public Activity activity;

    /************   EditText   *****************/
    private EditText et_Order_TuiKuan_Reason;
    private InputMethodManager imm;

    /**
     * Gets message 1 when the refund reply has status 0, so the caller can refresh its order list.
     */
    private Handler handler_Refresh;
    /**
     * Only its OrderNo is read, and it becomes the MallOrderNo of the refund request.
     */
    private ResponseGetMyOrderListBean responseGetMyOrderListBean;

    public OrderTuiKuanDialog(Context context, int theme) {
        super(context, theme);
    }


    public OrderTuiKuanDialog(Activity activity, ResponseGetMyOrderListBean responseGetMyOrderListBean, Handler handler_Refresh) {
        this(activity, R.style.App_Share_Dialog);
        this.activity = activity;
        this.responseGetMyOrderListBean = responseGetMyOrderListBean;
        this.handler_Refresh = handler_Refresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_tuikuan_);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = 1.0f; // 透明度
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtils.getScreenWidth(activity);
        mWindow.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        /************   EditText   *****************/
        et_Order_TuiKuan_Reason = (EditText) findViewById(R.id.et_Order_TuiKuan_Reason);
        /****************  关闭   *****************/
        findViewById(R.id.tv_Dismiss).setOnClickListener(this);
        /****************  取消   *****************/
        findViewById(R.id.tv_Cancel).setOnClickListener(this);
        /****************  确认   *****************/
        findViewById(R.id.tv_Confirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_Dismiss:
                // Hides the keyboard before dismissing so it does not stay over the activity after
                // the dialog closes.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_Order_TuiKuan_Reason.getWindowToken(), 0);
                }
                dismiss();
                break;
            case R.id.tv_Cancel:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_Order_TuiKuan_Reason.getWindowToken(), 0);
                }
                dismiss();
                break;
            case R.id.tv_Confirm:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_Order_TuiKuan_Reason.getWindowToken(), 0);
                }
                // The text is not trimmed, so a reason of only spaces passes this check and is
                // sent.
                if (TextUtils.isEmpty(et_Order_TuiKuan_Reason.getText().toString())) {
                    ToastUtil.showToast("请输入退款原因");
                } else {
                    RequestTuiKuanBean tuiKuanBean = new RequestTuiKuanBean();
                    tuiKuanBean.MallOrderNo = responseGetMyOrderListBean.OrderNo;
                    tuiKuanBean.Remark = et_Order_TuiKuan_Reason.getText().toString();

                    // The reply arrives asynchronously in TuiKuanOrderResponseListener, normally
                    // after the dismiss below has closed the dialog.
                    TApplication.getInstance().getDataNoDialog(activity, UrlAddr.requestUrl(UrlAddr.ORDER_TUIKUAN_, tuiKuanBean), new TuiKuanOrderResponseListener());
                    // The dialog stays open while the reason is empty.
                    dismiss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 退款申请
     **/
    class TuiKuanOrderResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            // Status 0 signals the caller; 121 and -1 both show the server's msg; any other status
            // is ignored without feedback.
            ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
            if (responseBase.status == 0) {// 退款申请订单成功
                handler_Refresh.sendEmptyMessage(1);
            } else if (responseBase.status == 121) {
                Toast.makeText(activity, responseBase.msg, Toast.LENGTH_LONG).show();
            } else if (responseBase.status == -1) {// 退款申请订单失败
                Toast.makeText(activity, responseBase.msg, Toast.LENGTH_LONG).show();
            }

        }
    }

}
