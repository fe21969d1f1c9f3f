/*
 * Shows one order's details and lets the user track, confirm or delete it. initBusiness reads the
 * order number from the launching intent and requests the detail, and
 * GetMyOrderDetailResponseListener parses the reply and passes it to setData. setData stores the
 * reply, fills the adapter and text views, and shows the logistics and confirm buttons according
 * to LogisticsStatus. Button taps open the logistics screen using codes from that stored reply, or
 * ask through a ZDYDialog before sending a confirm or delete request. Each action's listener shows
 * the server message and, on status 0, either swaps the buttons or finishes with result code 2.
 */
package com.telmevo.activity.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.MyOrderGoodsDetailListAdapter;
import com.telmevo.request.bean.RequestDeleteOrderBean;
import com.telmevo.request.bean.RequestGetMyOrderDetailBean;
import com.telmevo.request.bean.RequestOrderConfirmShouHuoBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseOnther;
import com.telmevo.response.bean.ResponseGetMyOrderDetailBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.ZDYDialog;

/**
 * 我的订单商品详情页
 */
public class MyOrderGoodsDetailActivity extends BaseSwipeActivity implements
        View.OnClickListener {
    private ListView lv_OrderDetail_Goods_List_;

    private MyOrderGoodsDetailListAdapter _mAdapter;
    /**
     * Last parsed detail reply, set only in setData; the logistics click reads its LogisticsCode
     * and LogisticsNo, and setData is also what makes that button visible.
     */
    private ResponseBaseOnther<ResponseGetMyOrderDetailBean> baseArrayOnther;

    /**
     * Order number from the intent extra; the detail, confirm and delete requests all send it.
     */
    public String extra_Order_No;
    public String extra_Order_States;

    public TextView tilte_Person_Centre;
    private TextView tv_Seek_Logistics;
    private TextView tv_Confirm_ShouHUo;
    private TextView tv_Delete_Order;
    private TextView tv_Address_Content;
    private TextView tv_Goods_All_Number;
    private TextView tv_Order_No;
    private TextView tv_Order_Time;
    private TextView tv_Order_State;
    private TextView tv_Pay_State;
    private TextView tv_Order_All_Price;
    private TextView tv_Pay_Count;

    /**
     * These three rows are hidden only for order status 60, and nothing here shows them again.
     */
    private RelativeLayout re_Pay_State;
    private RelativeLayout re_Order_All_Price;
    private RelativeLayout re_Pay_Count;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_ordergoods_detail_;
    }

    @Override
    protected void initViews() {
        setTitleName("订单详情");

        tv_Address_Content = getTextView(R.id.tv_Address_Content);
        tv_Goods_All_Number = getTextView(R.id.tv_Goods_All_Number);
        tv_Order_No = getTextView(R.id.tv_Order_No);
        tv_Order_Time = getTextView(R.id.tv_Order_Time);
        tv_Order_State = getTextView(R.id.tv_Order_State);
        tv_Pay_State = getTextView(R.id.tv_Pay_State);
        tv_Order_All_Price = getTextView(R.id.tv_Order_All_Price);
        tv_Pay_Count = getTextView(R.id.tv_Pay_Count);

        tv_Seek_Logistics = getTextView(R.id.tv_Seek_Logistics);
        tv_Confirm_ShouHUo = getTextView(R.id.tv_Confirm_ShouHUo);
        tv_Delete_Order = getTextView(R.id.tv_Delete_Order);

        re_Pay_State = getRelativeLayout(R.id.re_Pay_State);
        re_Order_All_Price = getRelativeLayout(R.id.re_Order_All_Price);
        re_Pay_Count = getRelativeLayout(R.id.re_Pay_Count);


        lv_OrderDetail_Goods_List_ = getListView(R.id.lv_OrderDetail_Goods_List_);
        // The adapter receives the IsService flag and the goods list from each detail reply in
        // setData.
        _mAdapter = new MyOrderGoodsDetailListAdapter(this, getImageOption());
        lv_OrderDetail_Goods_List_.setAdapter(_mAdapter);
    }

    @Override
    protected void initBusiness() {

        extra_Order_No = getIntent().getStringExtra("extra_Order_No");
        extra_Order_States = getIntent().getStringExtra("extra_Order_States");
        // The reply reaches setData only through the listener, so views looked up in initViews
        // must already exist by then.
        TApplication.getInstance().getData(
                this,
                UrlAddr.requestUrl(UrlAddr.ORDER_DETAIL_,
                        new RequestGetMyOrderDetailBean(extra_Order_No)),
                new GetMyOrderDetailResponseListener());
    }

    @Override
    protected void initEvents() {
        tv_Seek_Logistics.setOnClickListener(this);
        tv_Confirm_ShouHUo.setOnClickListener(this);
        tv_Delete_Order.setOnClickListener(this);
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
    protected void onRightButtonPress() {

    }

    @Override
    protected boolean needSwipeBack() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child screen started with request code 0 that returns result code 1 triggers the
        // toast and a full reload, so setData runs again on fresh data; the order number is read
        // again from the same intent.
        if (requestCode == 0 && resultCode == 1) {
            Toast.makeText(MyOrderGoodsDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
            extra_Order_No = getIntent().getStringExtra("extra_Order_No");
            TApplication.getInstance().getData(
                    MyOrderGoodsDetailActivity.this,
                    UrlAddr.requestUrl(UrlAddr.ORDER_DETAIL_,
                            new RequestGetMyOrderDetailBean(extra_Order_No)),
                    new GetMyOrderDetailResponseListener());
        }
    }

    /**
     * 获取我的订单详细信息
     *
     */
    class GetMyOrderDetailResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            // The progress dialog is dismissed whatever the reply, but an empty body is not parsed
            // and the screen keeps its earlier values.
            if (!response.equals("")) {
                ResponseBaseOnther<ResponseGetMyOrderDetailBean> baseArrayOnther = JSON
                        .parseObject(
                                response,
                                new TypeReference<ResponseBaseOnther<ResponseGetMyOrderDetailBean>>() {
                                });
                // The local variable shadows the field; setData is what stores it into the field.
                setData(baseArrayOnther);
            }
        }
    }

    /**
     * Requires data, MallOrderInfo and GoodsDetailsList to be non-null. OrderStatus, PayStatus,
     * LogisticsStatus and (for status 30) IsService must be numeric strings, because
     * Integer.valueOf throws NumberFormatException otherwise. Codes that match no case leave the
     * earlier text or visibility unchanged.
     */
    public void setData(ResponseBaseOnther<ResponseGetMyOrderDetailBean> baseArrayOnther) {
        this.baseArrayOnther = baseArrayOnther;
        _mAdapter.setIsService(baseArrayOnther.data.MallOrderInfo.IsService);
        _mAdapter.setDataDown(baseArrayOnther.data.GoodsDetailsList);

        tv_Address_Content.setText("收货人："
                + baseArrayOnther.data.MallOrderInfo.ConsigneeName + "      "
                + baseArrayOnther.data.MallOrderInfo.ConsigneeMobileNo
                + "\n\n地址：" + baseArrayOnther.data.MallOrderInfo.DetailsAddress);
        // Counts list entries, not summed quantities: three entries, each with two units, still
        // produce 共3件商品.
        tv_Goods_All_Number.setText("共"
                + baseArrayOnther.data.GoodsDetailsList.size() + "件商品");
        tv_Order_No.setText(baseArrayOnther.data.MallOrderInfo.OrderNo);
        tv_Order_Time.setText(baseArrayOnther.data.MallOrderInfo.OrderTime);
        // For example, OrderStatus "30" shows 已指派师傅 when IsService is "1" and 已发货 for any other
        // number; 40 and 41 share one text.
        switch (Integer.valueOf(baseArrayOnther.data.MallOrderInfo.OrderStatus)) {
            case 9:
                tv_Order_State.setText("删除订单");
                break;
            case 10:
                tv_Order_State.setText("待付款");
                break;
            case 20:
                tv_Order_State.setText("已付款/待发货");
                break;
            case 30:
                if (Integer.valueOf(baseArrayOnther.data.MallOrderInfo.IsService) == 1) {
                    tv_Order_State.setText("已指派师傅");
                } else {
                    tv_Order_State.setText("已发货");
                }
                break;
            case 40:
                tv_Order_State.setText("分享获积分");

                break;
            case 41:
                tv_Order_State.setText("分享获积分");

                break;
            case 50:
                tv_Order_State.setText("申请退款");

                break;
            case 51:
                tv_Order_State.setText("卖家同意退款");

                break;
            case 52:
                tv_Order_State.setText("已退款");

                break;
            case 60:
                tv_Order_State.setText("交易取消");
                re_Pay_State.setVisibility(View.GONE);
                re_Order_All_Price.setVisibility(View.GONE);
                re_Pay_Count.setVisibility(View.GONE);
                break;
            case 70:
                tv_Order_State.setText("交易完成");

                break;
            default:
                break;
        }

        // Only pay codes 1 to 4 set a text; any other code leaves the view as it was.
        switch (Integer.valueOf(baseArrayOnther.data.MallOrderInfo.PayStatus)) {
            case 1:
                tv_Pay_State.setText("待付款");

                break;
            case 2:
                tv_Pay_State.setText("已付款");

                break;
            case 3:
                tv_Pay_State.setText("申请退款");

                break;
            case 4:
                tv_Pay_State.setText("已退款");

                break;

            default:
                break;
        }

        tv_Order_All_Price.setText("￥"
                + baseArrayOnther.data.MallOrderInfo.TotalMoney);
        tv_Pay_Count.setText("￥"
                + baseArrayOnther.data.MallOrderInfo.PaidMoney);
        // Status 2 shows both tracking and confirm, and 3 shows tracking only. Nothing here hides
        // either button, so a button made visible by one reply stays visible after a reload.
        switch (Integer.valueOf(baseArrayOnther.data.MallOrderInfo.LogisticsStatus)) {
            case 2:
                tv_Seek_Logistics.setVisibility(View.VISIBLE);
                tv_Confirm_ShouHUo.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_Seek_Logistics.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The keys extra_LogisticsCode and extra_LogisticsNo are what the logistics screen
            // receives in its bundle.
            case R.id.tv_Seek_Logistics:
                Bundle bundle = new Bundle();
                bundle.putString("extra_LogisticsCode",
                        baseArrayOnther.data.MallOrderInfo.LogisticsCode);
                bundle.putString("extra_LogisticsNo",
                        baseArrayOnther.data.MallOrderInfo.LogisticsNo);
                startActivity(OrderDeliveryDetailActivity.class, bundle);
                break;
            case R.id.tv_Confirm_ShouHUo:
                // 确认收货
                ZDYDialog.Builder builder_Order_Confirm_ShouHUo = new ZDYDialog.Builder(
                        this);
                builder_Order_Confirm_ShouHUo.setMessage("确认收货吗？");
                builder_Order_Confirm_ShouHUo.setTitle("提示");
                builder_Order_Confirm_ShouHUo.setPositiveButton(getResources().getString(R.string.confirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The request is sent asynchronously; the dialog closes straight
                                // away and the outcome arrives in OrderConfirmResponseListener.
                                TApplication.getInstance().getDataNoDialog(
                                        MyOrderGoodsDetailActivity.this,
                                        UrlAddr.requestUrl(
                                                UrlAddr.ORDER_CONFIRM_SHOUHUO_,
                                                new RequestOrderConfirmShouHuoBean(
                                                        extra_Order_No)),
                                        new OrderConfirmResponseListener());
                                dialog.dismiss();
                            }
                        });
                builder_Order_Confirm_ShouHUo.setNegativeButton(getResources().getString(R.string.cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder_Order_Confirm_ShouHUo.create().show();
                break;
            case R.id.tv_Delete_Order:
                // 删除订单
                ZDYDialog.Builder builder_Order_Delete = new ZDYDialog.Builder(
                        this);
                builder_Order_Delete.setMessage("确认删除订单吗？");
                builder_Order_Delete.setTitle("提示");
                builder_Order_Delete.setPositiveButton(getResources().getString(R.string.confirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion goes to OrderCancelResponseListener, which closes this
                                // screen on success.
                                TApplication.getInstance().getDataNoDialog(
                                        MyOrderGoodsDetailActivity.this,
                                        UrlAddr.requestUrl(
                                                UrlAddr.ORDER_DELETE_,
                                                new RequestDeleteOrderBean(extra_Order_No)),
                                        new OrderCancelResponseListener());

                                dialog.dismiss();
                            }
                        });
                builder_Order_Delete.setNegativeButton(getResources().getString(R.string.cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder_Order_Delete.create().show();

                break;

            default:
                break;
        }

    }

    /**
     * 删除订单
     *
     */
    class OrderCancelResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {

            // The server message is toasted whatever the status; only status 0 counts as success.
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            ToastUtil.showToast(base.msg);
            if (base.status == 0) {
                // Result code 2 is set before finishing so the screen that started this one can
                // tell that the order was deleted.
                setResult(2);
                MyOrderGoodsDetailActivity.this.finish();
            }

        }
    }

    /**
     * 确认收货
     *
     */
    class OrderConfirmResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {

            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            ToastUtil.showToast(base.msg);
            if (base.status == 0) {
                // The buttons are updated locally instead of reloading the detail, so the status
                // texts keep their old values until the next load.
                tv_Confirm_ShouHUo.setVisibility(View.GONE);
                tv_Seek_Logistics.setVisibility(View.VISIBLE);
                tv_Delete_Order.setVisibility(View.VISIBLE);
            }

        }
    }

}
