/*
 * Shows a horizontally scrolling row of category tabs above a grid of brands, titled with the
 * service_Name intent extra. initBusiness sends a configuration request, whose text goes into
 * tv_WXTX, and a category request. When the categories arrive, GetFLSCBrandTypeResponseListener
 * stores them in beans, builds one tab per category through initTabColumn and requests the brands
 * of the first category. Tapping a tab runs selectTab, which scrolls the row and updates the
 * selection, and then nextTab, which requests that category's brands. Every brand reply goes to
 * the shared grid adapter, and each brand request asks for page 1 of size 100 in the city held by
 * cityBean.
 */
package com.telmevo.activity.flsc;

import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.JFDHBrandListGrideAdapter;
import com.telmevo.request.bean.RequestGetFLSCBrandListBean;
import com.telmevo.request.bean.RequestGetFLSCBrandListTypeBean;
import com.telmevo.request.bean.RequestGetconfigration;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetFLSCBrandListBean;
import com.telmevo.response.bean.ResponseGetFLSCBrandListTypeBean;
import com.telmevo.response.bean.ResponseGetServiceCityListBean;
import com.telmevo.tool.ConfigUtil;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;

import java.util.List;

public class JFDHBrandListActivity extends BaseSwipeActivity {

    private GridView gv_FLSC_List;
    private JFDHBrandListGrideAdapter _mAdapter;

    private TextView tv_WXTX;

    private HorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;

    private int mScreenWidth = 0;
    /**
     * Tab width in pixels, a third of the screen width so three tabs fill the row; on a 1080-pixel
     * screen each tab is 360.
     */
    private int mItemWidth = 0;
    /**
     * Index of the tab drawn as selected. It starts at 0 so the first tab matches the brands
     * loaded for beans.get(0), and selectTab updates it on each tap.
     */
    private int columnSelectIndex = 0;

    /**
     * Categories from the last non-empty type reply; tab positions and tab view ids are indexes
     * into this list.
     */
    private List<ResponseGetFLSCBrandListTypeBean> beans;

    public String service_Name;
    // With no stored city the brands are asked for without one.
    ResponseGetServiceCityListBean cityBean = new ResponseGetServiceCityListBean();
    /**
     * Set from beans.get(0) when categories arrive; a tap sends the tapped category's ID directly
     * and leaves this field unchanged.
     */
    public String mItemID;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_flsc_brand_list_;
    }

    @Override
    protected void initViews() {
        service_Name=getIntent().getStringExtra("service_Name");
        setTitleName(service_Name);
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        mItemWidth = mScreenWidth / 3;// 一个Item宽度为屏幕宽度的1/3
        mColumnHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);

        tv_WXTX = (TextView) findViewById(R.id.tv_WXTX);
        tv_WXTX.setVisibility(View.GONE);
        gv_FLSC_List = getGridView(R.id.gv_FLSC_List);

    }

    @Override
    protected void initBusiness() {
        RequestGetconfigration configBean = new RequestGetconfigration();
        configBean.CodeID = "109";
        // The two requests are independent and touch different views, so their replies may arrive
        // in either order.
        TApplication.getInstance().getDataNoDialog(this,
                UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, configBean),
                new GetConfigrationResponseListener());

        // The adapter is attached before any request is sent, so the brand listener always has an
        // adapter to hand data to.
        _mAdapter = new JFDHBrandListGrideAdapter(this, getImageOption());
        gv_FLSC_List.setAdapter(_mAdapter);

        RequestGetFLSCBrandListTypeBean bean = new RequestGetFLSCBrandListTypeBean();
        TApplication.getInstance().getData(this,
                UrlAddr.requestUrl(UrlAddr.GET_JFDH_BRAND_LIST_TYPE, bean),
                new GetFLSCBrandTypeResponseListener());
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

    class GetFLSCBrandTypeResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();

            // An empty body leaves beans as it was, so on a first load the null check below stops
            // the work.
            if (!response.equals("")){
                ResponseBase base = JSON.parseObject(response, ResponseBase.class);
                beans = JSON.parseArray(base.data, ResponseGetFLSCBrandListTypeBean.class);
            }
            // With no categories there are no tabs and no brands to ask for.
            if (beans == null || beans.isEmpty()) {
                return;
            }
            initTabColumn();

            // The location city bean is read only when the network is up and a saved city exists;
            // otherwise the field keeps whatever it held, and its Value is sent below.
            if (TApplication.getInstance().checkNetwork() && !ConfigUtil.getString("location_city_bean", "").equals("")) {
                cityBean = JSON.parseObject(ConfigUtil.getString("location_city_bean", ""), ResponseGetServiceCityListBean.class);
            }

            RequestGetFLSCBrandListBean bean = new RequestGetFLSCBrandListBean();
            bean.PagerIndex = "1";
            bean.PagerSize = "100";
            bean.CityID = cityBean.Value;
            // The first category's brands are loaded to match the tab that initTabColumn marks
            // selected while columnSelectIndex is still 0.
            mItemID=beans.get(0).ID;
            bean.TypeID = mItemID;

            TApplication.getInstance().getData(JFDHBrandListActivity.this,
                    UrlAddr.requestUrl(UrlAddr.GET_JFDH_BRAND_LIST, bean),
                    new GetFLSCBrandListResponseListener());
        }

    }
    /*
   动态添加tab项
    */
    private void initTabColumn() {
        // Old tabs are cleared so that a repeated category reply does not add a second set of
        // tabs.
        mRadioGroup_content.removeAllViews();
        int count = beans.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView columnTextView = new TextView(this);
            columnTextView.setGravity(Gravity.CENTER);
            // View ids equal positions 0 to n-1, the same indexes used into beans.
            columnTextView.setId(i);
            columnTextView.setText(beans.get(i).Name);
            columnTextView
                    .setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop finds the tapped view's position among the tabs, deselects every
                    // other tab and passes the position on; for the third tab i is 2, so
                    // beans.get(2).ID is requested.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++){
                        View tab = mRadioGroup_content.getChildAt(i);
                        if (tab != v)
                            tab.setSelected(false);
                        else {
                            tab.setSelected(true);
                            selectTab(i);
                            nextTab(i);
                        }
                    }

                }
            });
            // Each tab is inserted at its own index with a fixed width of mItemWidth and a
            // wrap-content height.
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * Requests the first 100 brands of category i for the city in cityBean; the reply goes through
     * the same listener as the first brand load.
     */
    private void nextTab(int i) {
        RequestGetFLSCBrandListBean bean = new RequestGetFLSCBrandListBean();
        bean.PagerIndex = "1";
        bean.PagerSize = "100";
        bean.CityID = cityBean.Value;
        bean.TypeID=beans.get(i).ID;

        TApplication.getInstance().getData(this,
                UrlAddr.requestUrl(UrlAddr.GET_JFDH_BRAND_LIST, bean),
                new GetFLSCBrandListResponseListener());
    }


    /**
     * 根据被选中的tab改变tab的状态
     *
     * @param tab_postion
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // x puts the tab's centre at the screen's centre: a tab with left 1080 and width 360
            // on a 1080-pixel screen gives 1080 + 180 - 540 = 720, and a negative x for the first
            // tabs is clamped to 0 by the scroll view.
            int x = left + width / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(x, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    public void setJFDU(String TypeID){

    }

    class GetFLSCBrandListResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            // The reply is parsed twice: first the envelope, then its data field as a JSON array
            // of brands.
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            List<ResponseGetFLSCBrandListBean> brandListBeans = JSON.parseArray(base.data, ResponseGetFLSCBrandListBean.class);
            _mAdapter.setDataDown(brandListBeans);
        }

    }

    class GetConfigrationResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            // The data field of the configuration reply is shown as plain text.
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            tv_WXTX.setText(base.data);
        }

    }
}
