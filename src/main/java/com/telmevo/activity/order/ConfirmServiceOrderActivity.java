/*
 * Confirms a service order before payment, reading the service's name, id, picture, attribute
 * values and total price from public static fields that must be set before the screen starts. On
 * start it fills the attribute list and price, then requests the member's address list and shows
 * the default address. Address, service time and points are chosen on child screens that all use
 * request code 0 and report back through result codes 1, 2 and 3 in onActivityResult. Submitting
 * sends the collected choices, and the response opens either the payment screen or the success
 * screen depending on the price left after points.
 */
package com.telmevo.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.activity.service.ServiceIntegralUseActivity;
import com.telmevo.activity.service.ServiceTimeListActivity;
import com.telmevo.adapter.ServiceOrderAttributeAdapter;
import com.telmevo.request.bean.RequestAddressListBean;
import com.telmevo.request.bean.RequestSubmitServiceOrderBean;
import com.telmevo.response.bean.ResponseAddressListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;
import com.telmevo.response.bean.ResponseServicetimeListBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.NoScrollListView;
import com.telmevo.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfirmServiceOrderActivity extends BaseSwipeActivity implements View.OnClickListener{
    /**
     * Static, so these values are shared by every instance and keep whatever the last caller set.
     */
    public static String serViceName = "";
    public static String serviceId = "";
    public static String servicePic = "";
    /**
     * Passed unchanged to the payment screen under the key "payLimit".
     */
    public static String payLimit = "1";
    public static List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values = new ArrayList<>();
    /**
     * Kept as text but parsed with Float.parseFloat once points are applied, so it must hold a
     * plain number.
     */
    public static String serviceTotalPrice = "";
    private LinearLayout li_Select_Address, li_Service_Time, li_integral;
    private TextView tv_SubMit_Service_Order;
    private TextView tv_Address_Content, tv_Service_Time,tv_Integral_State;
    private TextView tv_Service_TotalPrice;
    /**
     * Stays null until a default address arrives from the server or one is picked; a null value
     * blocks submission.
     */
    private String address_Id;
    /**
     * Empty until a time is picked on the time list screen, and an empty value blocks submission.
     */
    private String service_Time_Id = "";
    private String service_Time = "";
    private boolean login_Receiver_Registered;
    /**
     * -1 means no points have been applied; otherwise it holds the total minus the points' money
     * value, e.g. total "100" and points worth "20" give 80.0.
     */
    public float exchange = -1;
    public String ScoreMoney = "0";
    /**
     * Sent as the order's Score; it stays "0" when no points are used.
     */
    public String ScoreIntegral = "0";

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_confirm_service_order_;
    }

    @Override
    protected void initViews() {
        li_Select_Address = getLinearLayout(R.id.li_Select_Address);
        li_Service_Time = getLinearLayout(R.id.li_Service_Time);
        li_integral = getLinearLayout(R.id.li_integral);

        tv_Address_Content = getTextView(R.id.tv_Address_Content);
        tv_Service_Time = getTextView(R.id.tv_Service_Time);
        tv_Integral_State = getTextView(R.id.tv_Integral_State);
        tv_SubMit_Service_Order = getTextView(R.id.tv_SubMit_Service_Order);
        tv_Service_TotalPrice = getTextView(R.id.tv_Service_TotalPrice);

        lv_ServiceOederPropList = (NoScrollListView) findViewById(R.id.lv_ServiceOederPropList);
    }

    private ServiceOrderAttributeAdapter _mAdapter;

    @Override
    protected void initBusiness() {
        setTitleName("支付订单");

        _mAdapter = new ServiceOrderAttributeAdapter(this, serViceName);
        lv_ServiceOederPropList.setAdapter(_mAdapter);

        // Hands the static attribute values to the adapter, which later builds the submitted price
        // and property strings from them.
        _mAdapter.setDataDown(values);

        tv_Service_TotalPrice.setText("￥"+serviceTotalPrice);

        //地址信息
        RequestAddressListBean bean = new RequestAddressListBean(TApplication.getInstance().loginbean().ID);

        // Loads addresses without a progress dialog; GetAddressListResponseListener picks out the
        // default one.
        TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_, bean), new GetAddressListResponseListener());

    }

    @Override
    protected void initEvents() {
        li_Select_Address.setOnClickListener(this);
        li_Service_Time.setOnClickListener(this);
        li_integral.setOnClickListener(this);
        tv_SubMit_Service_Order.setOnClickListener(this);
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

    private ListView lv_ServiceOederPropList;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_SubMit_Service_Order:
                // Submission needs a chosen service time and an address: the default one or one
                // picked from the list.
                if (service_Time_Id.equals("")) {
                    ToastUtil.showToast("请选择服务时间后在提交订单");
                } else if (address_Id == null) {
                    ToastUtil.showToast("请选择服务地址后再提交订单");
                } else {
                    if (UrlAddr.loginState()) {
                        RequestSubmitServiceOrderBean submitServiceOrderBean = new RequestSubmitServiceOrderBean();
                        submitServiceOrderBean.DeliverAddressID = address_Id;
                        submitServiceOrderBean.GoodsID = serviceId;
                        submitServiceOrderBean.GoodsName = serViceName;
                        submitServiceOrderBean.MemberID = TApplication.getInstance().loginbean().ID;
                        // The price and property fields come from the adapter rather than from
                        // serviceTotalPrice.
                        submitServiceOrderBean.SalePrice = _mAdapter.getOrderPriceAppened();
                        submitServiceOrderBean.SaleProp = _mAdapter.getOrderProNumberAppened();
                        submitServiceOrderBean.ServiceDate = service_Time;
                        submitServiceOrderBean.ServiceHoursID = service_Time_Id;
                        submitServiceOrderBean.SmallPicture = servicePic;
                        submitServiceOrderBean.Score = ScoreIntegral;
                        Log.i("submitServiceOrderBean", JSON.toJSONString(submitServiceOrderBean));
                        // The progress dialog opened here is closed at the start of
                        // SubmitOrderResponseListener.onResponse.
                        TApplication.getInstance().getData(ConfirmServiceOrderActivity.this, UrlAddr.requestUrl(UrlAddr.SUBMIT_SERVICE_ORDER_, submitServiceOrderBean), new SubmitOrderResponseListener());
                    } else {
                        startActivity(LoginActivity.class);
                    }
                }
                break;
            case R.id.li_Select_Address:
                if (UrlAddr.loginState()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("mark", 0);
                    // Every child screen uses request code 0, so onActivityResult tells the
                    // results apart only by result code.
                    startActivityForResult(AddressListActivity.class, 0, bundle);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.li_Service_Time:
                // Unlike address and points, choosing a time needs no login.
                startActivityForResult(ServiceTimeListActivity.class, 0);
                break;
            case R.id.li_integral:
                if (UrlAddr.loginState()) {
                    Bundle bundle = new Bundle();
                    // The points screen gets the total price so it can work out how much of it
                    // points may cover.
                    bundle.putString("extra_All_Price", serviceTotalPrice);
                    startActivityForResult(ServiceIntegralUseActivity.class, 0, bundle);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

        }
    }

    /**
     * When the login screen broadcasts success, the address list opens so the user can continue
     * choosing an address.
     */
    BroadcastReceiver login_Success_BroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(AddressListActivity.class);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter_Login_Success = new IntentFilter();
        filter_Login_Success.addAction("com.telmevo.activity.person.LoginActivity");
        // The receiver is registered on the first resume only and unregistered in onDestroy, so
        // it still hears a login made while this screen is paused under the login screen.
        if (!login_Receiver_Registered) {
            registerReceiver(login_Success_BroadCast, filter_Login_Success);
            login_Receiver_Registered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(login_Success_BroadCast);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 carries an address, 2 a date and time slot, 3 a points choice; data must
        // be non-null for each.
        if (requestCode == 0 && resultCode == 1) {
            ResponseAddressListBean _bean = (ResponseAddressListBean) data.getExtras().get("select");
            address_Id = _bean.ID;
            fillData(_bean);
        } else if (requestCode == 0 && resultCode == 2) {
            ResponseServicetimeListBean week_Bean = (ResponseServicetimeListBean) data.getExtras().get("select_week_bean");
            ResponseServicetimeListBean.ST time_Bean = (ResponseServicetimeListBean.ST) data.getExtras().get("select_time_bean");
            // The slot id identifies the booking, while the date from the week entry is sent as
            // ServiceDate.
            service_Time_Id = time_Bean.ServiceHoursID;
            service_Time = week_Bean.ServiceDate;
            tv_Service_Time.setText(week_Bean.ServiceDate + "  " + week_Bean.WeekDay + "  " + time_Bean.Time);

        }else if (requestCode == 0 && resultCode == 3) {
            ScoreMoney = ""+data.getStringExtra("integral_MRB");
            ScoreIntegral = ""+data.getStringExtra("integral");
            tv_Integral_State.setText("-￥"+ScoreMoney);
            // The discounted price replaces the shown total, e.g. "100" minus "20" displays ￥80.0.
            exchange = Float.parseFloat(serviceTotalPrice) - Float.parseFloat(ScoreMoney);
            tv_Service_TotalPrice.setText("￥"+exchange);

            // A choice of zero points clears the discount label, but exchange still holds the
            // recomputed price.
            if(Integer.parseInt(ScoreIntegral)==0){
                tv_Integral_State.setText("");
            }
        }

    }

    class GetAddressListResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            // Status 0 means success; 10004 is treated as an expired login and opens the login
            // screen.
            if (base.status == 0) {
                List<ResponseAddressListBean> addressListBeans = JSON.parseArray(base.data, ResponseAddressListBean.class);
                // Every default entry is applied in turn, so with several the last one wins; with
                // none, address_Id stays null.
                for (int i = 0; i < addressListBeans.size(); i++) {
                    if (addressListBeans.get(i).IsDefault) {
                        address_Id = addressListBeans.get(i).ID;
                        fillData(addressListBeans.get(i));
                    }
                }
            } else {
                if (base.status == 10004) {
                    startActivity(LoginActivity.class);
                }
            }
        }
    }

    class SubmitOrderResponseListener implements Response.Listener<String>{
        @Override
        public void onResponse(String response) {
            // Closes the dialog shown by getData before any branch, so it is dismissed on failure
            // too.
            TApplication.dissmissProgressDialog();
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            if(base.status ==0){
                // An exchange of exactly 0 means points covered the whole price, so payment is
                // skipped and the success screen opens.
                if(exchange != 0){
                    Bundle bundle = new Bundle();
                    // On success the response's data field holds the order number that the payment
                    // screen needs.
                    bundle.putString("orderNumber", base.data);
                    // No points applied, so the undiscounted total is charged.
                    if (exchange == -1) {
                        bundle.putString("orderPrice", "" + serviceTotalPrice);
                    } else {
                        bundle.putString("orderPrice", "" + exchange);
                    }
                    bundle.putBoolean("isService", true);
                    bundle.putString("payLimit", payLimit);
                    startActivity(PaymentActivity.class, bundle);
                    // Finishing keeps the back button from returning to an order already
                    // submitted.
                    finish();
                }else{
                    startActivity(PaymentServiceSuccessActivity.class);
                    finish();
                }

            }else{
                if (base.status == 10004) {
                    startActivity(LoginActivity.class);
                } else {
                    // Any other failure just shows the server's message and leaves the screen open
                    // for another attempt.
                    ToastUtil.showToast(base.msg);
                }
            }
        }
    }


    /**
     * Shows the consignee's name and phone on the first line and the full province, city, district
     * and street address on the second.
     */
    public void fillData(ResponseAddressListBean _bean) {
        tv_Address_Content.setText(_bean.ConsigneeName + "   " + _bean.ConsigneeMobileNo + "\n地址：" + _bean.ProvinceName + " " + _bean.CityName + " " + _bean.DistrictName + " " + _bean.Address);
    }


}
