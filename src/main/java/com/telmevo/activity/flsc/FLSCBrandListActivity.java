/*
 * Shows a row of category tabs above a grid of brands for the service whose name arrives in the
 * intent. On start it asks for a configuration text (code 109) for a hidden text view, and for the
 * category list. When the categories arrive it builds one tab per category, picks a city from
 * stored preferences and requests up to 100 brands for the first category. Tapping a tab marks it
 * selected, scrolls it toward the centre and requests that category's brands for the grid. The
 * fields beans, cityBean and columnSelectIndex are shared by the listeners and the tab code, and
 * tabs exist only after beans is filled.
 */
package com.telmevo.activity.flsc;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.FLSCBrandListGrideAdapter;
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

public class FLSCBrandListActivity extends BaseSwipeActivity {


    private GridView gv_FLSC_List;
    private FLSCBrandListGrideAdapter _mAdapter;
    private TextView tv_WXTX;

    /**
     * Category list from the type response; tab i is added at position i, so a tab's position is
     * also its index here, and nextTab reads the type ID by that index.
     */
    private List<ResponseGetFLSCBrandListTypeBean> beans;

    LinearLayout mRadioGroup_content;
    private HorizontalScrollView mColumnHorizontalScrollView;

    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * Item宽度
     */
    private int mItemWidth = 0;

    /**
     * Only the tab whose index equals this value is marked selected when tabs are built; selectTab
     * updates it on each tap.
     */
    private int columnSelectIndex = 0;

    // With no stored city the brands are asked for without one.
    ResponseGetServiceCityListBean cityBean = new ResponseGetServiceCityListBean();

    View convertView;

    public String service_Name;
    /**
     * 根据子类，返回布局文件id
     */
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_flsc_brand_list_;
    }

    @Override
    protected void initViews() {

      service_Name = getIntent().getStringExtra("service_Name");
      setTitleName(service_Name);

        mScreenWidth = ScreenUtils.getScreenWidth(this);
        // Each tab is a third of the screen wide, so three fit at once; a 1080 px screen gives 360
        // px tabs, and more categories scroll sideways.
        mItemWidth = mScreenWidth / 3;

        mColumnHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);

        tv_WXTX = (TextView) findViewById(R.id.tv_WXTX);
        // The text view starts hidden, and the configuration reply only sets its text, so nothing
        // here makes it visible.
        tv_WXTX.setVisibility(View.GONE);

        gv_FLSC_List = getGridView(R.id.gv_FLSC_List);
    }

    @Override
    protected void initBusiness() {

        RequestGetconfigration configBean = new RequestGetconfigration();
        configBean.CodeID = "109";
        // The configuration request goes out without a progress dialog, unlike the category
        // request below.
        TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, configBean), new GetConfigrationResponseListener());

        // The adapter is attached before any brand request is sent, so the list listener always
        // has an adapter to fill.
        _mAdapter = new FLSCBrandListGrideAdapter(this,getImageOption());
        gv_FLSC_List.setAdapter(_mAdapter);

        RequestGetFLSCBrandListTypeBean bean = new RequestGetFLSCBrandListTypeBean();
        // The category reply's listener builds the tabs and then chains the first brand request.
        TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_FLSC_BRAND_LIST_TYPE, bean), new GetFLSCBrandTypeResponseListener());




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

    /**
     * 是否开启右滑返回
     */
    @Override
    protected boolean needSwipeBack() {

        return true;

    }

    class GetFLSCBrandTypeResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            TApplication.dissmissProgressDialog();

            // An empty response skips parsing, so beans keeps whatever value it already had; with
            // no categories there are no tabs and no brands to ask for.
            if (!response.equals("")) {
                ResponseBase base = JSON.parseObject(response, ResponseBase.class);
                beans = JSON.parseArray(base.data, ResponseGetFLSCBrandListTypeBean.class);
            }
            if (beans == null || beans.isEmpty()) {
                return;
            }
            // Tabs are built before the brand request, with the first one selected while
            // columnSelectIndex is still 0.
            initTabColumn();


            if (TApplication.getInstance().checkNetwork()) {
                // The city comes from the stored "location_city_bean" only when the network is up
                // and that stored string is non-empty. Otherwise cityBean keeps its earlier value.
                if (!ConfigUtil.getString("location_city_bean","").equals("")){
                    cityBean = JSON.parseObject(ConfigUtil.getString("location_city_bean",""),
                            ResponseGetServiceCityListBean.class);
                }
            }


            RequestGetFLSCBrandListBean flscBrandListBean = new RequestGetFLSCBrandListBean();
            // Only the first page of up to 100 brands is requested; this activity asks for no
            // later pages.
            flscBrandListBean.PagerIndex="1";
            flscBrandListBean.PagerSize="100";
            flscBrandListBean.CityID=cityBean.Value;
            // The first category is loaded by default, which matches the tab initTabColumn marked
            // selected.
            flscBrandListBean.TypeID=beans.get(0).ID;
            TApplication.getInstance().getData(FLSCBrandListActivity.this, UrlAddr.requestUrl(UrlAddr.GET_FLSC_BRAND_LIST, flscBrandListBean), new GetFLSCBrandListResponseListener());
        }
    }

    class GetFLSCBrandListResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            TApplication.dissmissProgressDialog();

            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            List<ResponseGetFLSCBrandListBean> brandListBeans = JSON.parseArray(base.data, ResponseGetFLSCBrandListBean.class);
            // The whole parsed list goes to setDataDown; this listener serves both the first load
            // and every tab tap.
            _mAdapter.setDataDown(brandListBeans);
        }
    }

    class GetConfigrationResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            TApplication.dissmissProgressDialog();

            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            tv_WXTX.setText(base.data);

        }
    }

    private void initTabColumn() {

        // Clearing first keeps a repeat call from adding a second set of tabs.
        mRadioGroup_content.removeAllViews();
        int count = beans.size();

        for (int i = 0; i < count; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView columnTextView = new TextView(this);
            columnTextView.setGravity(Gravity.CENTER);
            // The view id equals the index, but the click handler finds the tapped tab by object
            // identity instead.
            columnTextView.setId(i);
            columnTextView.setText(beans.get(i).Name);
            // A colour state list lets the text colour follow the tab's selected state with no
            // further code.
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));

            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }

            columnTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The loop finds the tapped view by identity and passes its position, which
                    // equals its index in beans because tabs were added in order.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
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
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 选中的Tab居中
     */
    private void selectTab(int tab_postion) {

        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // The offset centres the tab on the screen; a 360 px tab with left 1080 on a 1080 px
            // screen gives 1080 + 180 - 540 = 720. For the first tabs the result is negative, and
            // the scroll view stops at its start.
            int x = left + width / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(x, 0);
        }
        // Each tab is reset so that only the chosen position stays selected.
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

    /**
     * Builds the same request as the first load, but for category i, using whatever cityBean the
     * category reply last set.
     */
    private void nextTab(int i) {

        RequestGetFLSCBrandListBean flscBrandListBean = new RequestGetFLSCBrandListBean();
        flscBrandListBean.PagerIndex="1";
        flscBrandListBean.PagerSize="100";
        flscBrandListBean.CityID=cityBean.Value;
        flscBrandListBean.TypeID=beans.get(i).ID;
        TApplication.getInstance().getData(FLSCBrandListActivity.this, UrlAddr.requestUrl(UrlAddr.GET_FLSC_BRAND_LIST, flscBrandListBean), new GetFLSCBrandListResponseListener());
    }


}
