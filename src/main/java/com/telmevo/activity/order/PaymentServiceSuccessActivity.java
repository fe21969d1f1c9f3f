/*
 * Confirmation page that PaymentActivity opens for a service order, either after a successful
 * Alipay payment or on the pay-after-service path; it reads no extras. Its only action opens
 * MainOrderActivity when UrlAddr.loginState() is true, and LoginActivity otherwise.
 */
package com.telmevo.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.activity.main.MainOrderActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.tool.UrlAddr;

/**
 * 服务支付完成
 */
public class PaymentServiceSuccessActivity extends BaseSwipeActivity implements View.OnClickListener {

    private TextView tilte_Back;
    private TextView tv_Check_Order;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_payment_service_success_;
    }

    @Override
    protected void initViews() {
        setTitleName("提交结果");
        tv_Check_Order = getTextView(R.id.tv_Check_Order);
        // Hidden right after lookup so it does not show on this page; no listener is attached to
        // it here.
        tilte_Back = (TextView) findViewById(R.id.tilte_Back);
        tilte_Back.setVisibility(View.GONE);
    }

    @Override
    protected void initBusiness() {

    }

    @Override
    protected void initEvents() {

        tv_Check_Order.setOnClickListener(this);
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

        switch (v.getId()){

            case R.id.tv_Check_Order:

                // Checked at tap time, so signing in between taps changes where the button leads.
                if (UrlAddr.loginState()){
                    startActivity(new Intent(this,MainOrderActivity.class));
                }else {
                    startActivity(new Intent(this,LoginActivity.class));
                }

                break;
        }

    }
}
