/*
 * Lists the cities the service covers and lets the user pick one to save. initBusiness requests
 * the list, and the response listener parses it into the adapter. A tap on a row records its
 * position and marks only that row as selected. The right title button then stores that city as
 * JSON under "location_city_bean", sets result code 1 and closes, but only when the network is
 * available; otherwise a toast asks the user to check it.
 */
package com.telmevo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.adapter.LocationCityActivityAdapter;
import com.telmevo.request.bean.RequestGetServiceCityListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetServiceCityListBean;
import com.telmevo.tool.ConfigUtil;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

import java.util.List;

public class LocationCityActivity extends BaseSwipeActivity implements AdapterView.OnItemClickListener{

    private LocationCityActivityAdapter _mAdapter;
    private ListView lv_Location_List;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_location_city_;
    }

    @Override
    protected void initViews() {
        setTitleName("选择城市");
        lv_Location_List= getListView(R.id.lv_Location_List);
        _mAdapter=new LocationCityActivityAdapter(this);
        lv_Location_List.setAdapter(_mAdapter);
    }

    @Override
    protected void initBusiness() {
        RequestGetServiceCityListBean requestGetServiceCityListBean=new RequestGetServiceCityListBean();
        // The reply arrives in GetServiceCityListResponseListener, which fills the adapter; until
        // then the list is empty and the right button saves nothing.
        TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_SERVICE_CITY_LIST_,requestGetServiceCityListBean), new GetServiceCityListResponseListener());
    }

    @Override
    protected void initEvents() {
        lv_Location_List.setOnItemClickListener(this);
    }

    @Override
    protected boolean needleftButton() {
        return true;
    }

    @Override
    protected boolean needRightButton() {
        return true;
    }

    @Override
    protected boolean needSwipeBack() {
        return true;
    }

    @Override
    protected void onRightButtonPress() {
        if (TApplication.getInstance().checkNetwork()){
            // Saves the city at the last clicked position, or the first one if nothing was
            // clicked; with no city loaded nothing is saved and the screen stays open.
            if (_mAdapter.getCount() == 0) {
                return;
            }
            ConfigUtil.putString("location_city_bean",JSON.toJSONString(_mAdapter.getList().get(index)));
            setResult(1);
            finish();
        }else {
            ToastUtil.showToast(getResources().getString(R.string.check_Net));
        }
    }
    /**
     * Index into the adapter's list, written by onItemClick and read by onRightButtonPress.
     */
    private int index=0;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        index=position;
        // Clears every other row's flag so at most one city shows as selected; tapping row 2 of 4
        // leaves only row 2 true.
        for (int j=0;j<_mAdapter.getList().size();j++){
            if (j==position){
                _mAdapter.getList().get(j).isSelect=true;
            }else {
                _mAdapter.getList().get(j).isSelect=false;
            }
        }
        _mAdapter.notifyDataSetChanged();
    }

    class GetServiceCityListResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);

            // The data field holds a JSON array inside a string, so it is parsed a second time
            // into city beans.
            List<ResponseGetServiceCityListBean> dataList = JSON.parseArray(responseBase.data, ResponseGetServiceCityListBean.class);
            _mAdapter.setDataDown(dataList);
        }
    }
}
