/*
 * Shows all service categories in a grid. initViews sets the title and finds the grid.
 * initBusiness creates and binds the adapter, then requests the goods-type list with ParentID "-1"
 * and IsService "1". The listener parses the reply's data into category beans and passes them to
 * the adapter.
 */
package com.telmevo.activity.service;

import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.AllServiceListGrideAdapter;
import com.telmevo.request.bean.RequestGoodsTypeListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGoodsTypeListBean;
import com.telmevo.tool.UrlAddr;

import java.util.List;

/**
 * 全部服务
 */
public class AllServiceListActivity extends BaseSwipeActivity implements View.OnClickListener{

    private GridView gv_Service_List;

    private AllServiceListGrideAdapter _mAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_all_service_;
    }

    @Override
    protected void initViews() {
        setTitleName("全部服务");
        gv_Service_List = getGridView(R.id.gv_Service_List);
    }

    @Override
    protected void initBusiness() {
        // The adapter is bound before the request below is sent, so the listener always finds it
        // set.
        _mAdapter = new AllServiceListGrideAdapter(this,getImageOption());
        gv_Service_List.setAdapter(_mAdapter);

        RequestGoodsTypeListBean bean = new RequestGoodsTypeListBean();
        bean.ParentID = "-1";
        bean.IsService = "1";
        TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_GOODS_TYPE_LIST, bean),new GetGoodsTypeListListResponseListener());
    }



    class GetGoodsTypeListListResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            // The progress dialog is closed before parsing, so it goes away even if the parsing
            // below throws.
            TApplication.dissmissProgressDialog();
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            // The data field is itself a JSON array string, so it needs a second parse into a
            // typed list.
            List<ResponseGoodsTypeListBean> arr= JSON.parseArray(base.data,ResponseGoodsTypeListBean.class);
            _mAdapter.setDataDown(arr);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }

    }
}
