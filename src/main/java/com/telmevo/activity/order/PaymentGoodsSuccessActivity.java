/*
 * Confirms a paid goods order. The order number comes from the extra_Order_Number Intent extra set
 * by PaymentActivity, is toasted and is shown in tv_Order_NO. One button closes the screen; the
 * other opens MainOrderActivity when UrlAddr.loginState() is true, and LoginActivity otherwise.
 */
package com.telmevo.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.activity.main.MainOrderActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.tool.UrlAddr;

/**
 * 商品支付成功
 */
public class PaymentGoodsSuccessActivity extends BaseSwipeActivity implements View.OnClickListener {

    private TextView tv_Order_NO, tv_Go_On, tv_Check_Order_Detail;

    private String extra_Order_Number;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_payment_goods_success_;
    }

    @Override
    protected void initViews() {
        setTitleName("订单支付成功");
        // The key must match the one PaymentActivity puts in its Bundle for goods orders.
        extra_Order_Number=getIntent().getStringExtra("extra_Order_Number");
        Toast.makeText(this,extra_Order_Number,Toast.LENGTH_SHORT).show();
        tv_Order_NO = getTextView(R.id.tv_Order_NO);
        tv_Go_On = getTextView(R.id.tv_Go_On);
        tv_Check_Order_Detail = getTextView(R.id.tv_Check_Order_Detail);

    }

    @Override
    protected void initBusiness() {
        tv_Order_NO.setText(extra_Order_Number);
    }

    @Override
    protected void initEvents() {

        tv_Go_On.setOnClickListener(this);
        tv_Check_Order_Detail.setOnClickListener(this);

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

            case R.id.tv_Go_On:
                // PaymentActivity finishes right after starting this screen, so closing here does
                // not return to the payment choice.
                finish();
                break;

            case R.id.tv_Check_Order_Detail:

                // Checked on each tap, so signing in between taps changes where this button leads.
                if (UrlAddr.loginState()) {
                    startActivity(new Intent(this, MainOrderActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;

        }
    }
}
