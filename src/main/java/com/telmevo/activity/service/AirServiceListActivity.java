/*
 * Shows one air-service list for the city cached on the device. initViews reads the service name
 * and value from the launching intent, titles the screen with the name and binds an adapter to the
 * list. initBusiness builds a request from the cached city and the service value and sends it. The
 * response listener parses the reply and hands the rows to the adapter created in initViews.
 */
package com.telmevo.activity.service;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.AirServiceListAdapter;
import com.telmevo.request.bean.RequestGetAirServiceListBean;
import com.telmevo.response.bean.ResponseBaseArrayOnther;
import com.telmevo.response.bean.ResponseBaseArrayOnthers;
import com.telmevo.response.bean.ResponseGetAirServiceListBean;
import com.telmevo.response.bean.ResponseGetServiceCityListBean;
import com.telmevo.tool.ConfigUtil;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

public class AirServiceListActivity extends BaseSwipeActivity {

    private ListView lv_Air_Service_List;

    /**
     * Both come from intent extras and are null when the launcher sets none; the name is used only
     * as the title and the value only in the request.
     */
    public String service_Name, service_Value;

    private AirServiceListAdapter _mAdapter;



    @Override
    protected int getContentViewRes() {
        return R.layout.activity_air_service_list_;
    }

    @Override
    protected void initViews() {
        service_Name = getIntent().getStringExtra("service_Name");
        service_Value = getIntent().getStringExtra("service_Value");

        setTitleName(service_Name);
        lv_Air_Service_List = getListView(R.id.lv_Air_Service_List);
        _mAdapter = new AirServiceListAdapter(this, getImageOption());
        lv_Air_Service_List.setAdapter(_mAdapter);
    }

    /**
     * Holds the cached city and stays null unless both checks in initBusiness pass.
     */
    ResponseGetServiceCityListBean bean;

    @Override
    protected void initBusiness() {

        // Both must hold: a reachable network and a non-empty cached city string, so an empty
        // string counts as no city.
        if(TApplication.getInstance().checkNetwork()&&!ConfigUtil.getString("location_city_bean","").equals("")) {
            bean = JSON.parseObject(ConfigUtil.getString("location_city_bean", ""), ResponseGetServiceCityListBean.class);
        }

        // bean is only filled when the network check passes and a cached city exists; otherwise it
        // is still null here and the request names no city.
        RequestGetAirServiceListBean request = new RequestGetAirServiceListBean(bean == null ? null : bean.Value, service_Value);
        TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_AIR_SERVICE_LIST, request),new GetAirServiceListResponseListener());
    }

    class GetAirServiceListResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            // The reply is parsed twice: first into the untyped wrapper only to read total, then,
            // only when total is non-zero, into the typed wrapper for the rows.
            ResponseBaseArrayOnthers baseNew = JSON.parseObject(response, new TypeReference<ResponseBaseArrayOnthers>() {
            });
            int total = baseNew.total;
            // With a total of zero a no-data toast is shown and the adapter is not touched, so the
            // list keeps its earlier rows or stays empty.
            if (total == 0) {
                ToastUtil.showToast("暂无数据！");
            } else {
                ResponseBaseArrayOnther<ResponseGetAirServiceListBean> baseArrayOnther = JSON.parseObject(response, new TypeReference<ResponseBaseArrayOnther<ResponseGetAirServiceListBean>>() {
                });
                _mAdapter.setDataDown(baseArrayOnther.data);
            }
        }
    }


    @Override
    protected void initEvents() {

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
}
