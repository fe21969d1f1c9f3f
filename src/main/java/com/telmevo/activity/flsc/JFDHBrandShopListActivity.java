/*
 * Lists the shops of one brand, whose id, name and policy text arrive as intent extras, under a
 * WebView header that shows the policy text as HTML. initBusiness requests the first page, and
 * pull-to-refresh requests it again; the Down listener handles both replies. Pull-up asks for the
 * next page, derived from how many rows the adapter already holds, and its reply goes to the Up
 * listener. The isAdd flag, set again by each Down reply, lets the Up listener append one short
 * page. A configuration request runs alongside the first page, and the header WebView is loaded
 * when its reply arrives.
 */
package com.telmevo.activity.flsc;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.FLSCBrandShopListAdapter;
import com.telmevo.request.bean.RequestGetFLSCBrandShopListBean;
import com.telmevo.request.bean.RequestGetconfigration;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetFLSCBrandShopListBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.view.XListView;

import java.util.List;

public class JFDHBrandShopListActivity extends BaseSwipeActivity implements XListView.IXListViewListener {

    private XListView lv_Brand_ShopList;
    private FLSCBrandShopListAdapter _mAdapter;
    private String extral_FLSC_Brand_Id;
    private String extral_FLSC_Brand_Name;
    private String extral_FLSC_Brand_PolicyContent;
    private String PagerSize = "10";
    /**
     * Page size and index travel as strings in the request beans; PagerIndex is never reassigned,
     * so it always names page 1.
     */
    private String PagerIndex = "1";

    /**
     * Set true by every first-page reply and cleared when the Up listener appends a short page.
     */
    private boolean isAdd = true;

    private View head_View;
    private WebView wb_Description;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_flsc_brand_shop_list_;
    }

    @Override
    protected void initViews() {
        extral_FLSC_Brand_Id = getIntent().getStringExtra("extral_FLSC_Brand_Id");
        extral_FLSC_Brand_Name = getIntent().getStringExtra("extral_FLSC_Brand_Name");
        extral_FLSC_Brand_PolicyContent = getIntent().getStringExtra("extral_FLSC_Brand_PolicyContent");
        setTitleName(extral_FLSC_Brand_Name);
        lv_Brand_ShopList = (XListView) findViewById(R.id.lv_Brand_ShopList);
        lv_Brand_ShopList.mFooterView.setVisibility(View.GONE);
        lv_Brand_ShopList.setPullRefreshEnable(true);
        lv_Brand_ShopList.setPullLoadEnable(true);
        lv_Brand_ShopList.setXListViewListener(this);

        head_View = LayoutInflater.from(this).inflate(R.layout.layout_jfdh_brand_shop_list_head_, null);
        wb_Description = (WebView) head_View.findViewById(R.id.wb_Description);
        // Single-column layout and overview mode fit the policy HTML to the header's width.
        wb_Description.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_Description.getSettings().setLoadWithOverviewMode(true);
        wb_Description.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // The header is added before setAdapter, so it sits above the shop rows.
        lv_Brand_ShopList.addHeaderView(head_View);
        _mAdapter = new FLSCBrandShopListAdapter(this, getImageOption());
        lv_Brand_ShopList.setAdapter(_mAdapter);

    }

    @Override
    protected void initBusiness() {
        RequestGetFLSCBrandShopListBean bean = new RequestGetFLSCBrandShopListBean();
        bean.BrandID = extral_FLSC_Brand_Id;
        bean.PagerIndex = PagerIndex;
        bean.PagerSize = PagerSize;
        TApplication.getInstance().getData(this,
                UrlAddr.requestUrl(UrlAddr.GET_JFDH_BRAND_SHOP_LIST, bean),
                new GetFLSCBrandShopListDownResponseListener());

        RequestGetconfigration configBean = new RequestGetconfigration();
        // Sent without waiting for the shop list; the header WebView is filled only when this
        // reply arrives.
        configBean.CodeID = "110";
        TApplication.getInstance().getDataNoDialog(this,
                UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, configBean),
                new GetConfigrationResponseListener());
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
    public void onRefresh() {
        // Same request as the first load: with PagerIndex still "1", a refresh reloads page 1, and
        // its reply sets isAdd again.
        RequestGetFLSCBrandShopListBean bean = new RequestGetFLSCBrandShopListBean();
        bean.BrandID = extral_FLSC_Brand_Id;
        bean.PagerIndex = PagerIndex;
        bean.PagerSize = PagerSize;
        TApplication.getInstance().getDataNoDialog(this,
                UrlAddr.requestUrl(UrlAddr.GET_JFDH_BRAND_SHOP_LIST, bean),
                new GetFLSCBrandShopListDownResponseListener());
    }

    @Override
    public void onLoadMore() {

        RequestGetFLSCBrandShopListBean bean = new RequestGetFLSCBrandShopListBean();
        bean.BrandID = extral_FLSC_Brand_Id;
        // The next page is rows held divided by page size, plus one: 25 rows give 25 / 10 + 1 = 3,
        // and 5 rows give 1. Integer division drops a partial page, so after a short page the same
        // index is requested again.
        if ((_mAdapter.getCount() / Integer.valueOf(PagerSize)) + 1 == 1) {
            bean.PagerIndex = "1";
        } else {
            bean.PagerIndex = (_mAdapter.getCount() / Integer.valueOf(PagerSize)) + 1 + "";
        }
        bean.PagerSize = PagerSize;
        TApplication.getInstance().getDataNoDialog(this,
                UrlAddr.requestUrl(UrlAddr.GET_JFDH_BRAND_SHOP_LIST, bean),
                new GetFLSCBrandShopListUpResponseListener());
    }


    class GetFLSCBrandShopListDownResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            lv_Brand_ShopList.stopRefresh();
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            List<ResponseGetFLSCBrandShopListBean> beans = JSON.parseArray(base.data, ResponseGetFLSCBrandShopListBean.class);
            // The parsed page goes to setDataDown, and isAdd is set so that one later short page
            // may be appended.
            _mAdapter.setDataDown(beans);
            isAdd = true;
        }

    }

    class GetFLSCBrandShopListUpResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            lv_Brand_ShopList.stopLoadMore();
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            List<ResponseGetFLSCBrandShopListBean> beans = JSON.parseArray(base.data, ResponseGetFLSCBrandShopListBean.class);
            int number = _mAdapter.getCount();
            // Fewer rows than one page means the list is treated as complete: 7 rows with a page
            // size of 10 show the no-more-data toast, and the reply is not added.
            if (number < Integer.valueOf(PagerSize)) {
                ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_more_data));
            } else if (beans.size() < Integer.valueOf(PagerSize)) {
                // A short page is appended only once, until a first page is put in place again;
                // later short pages show "no more data" instead.
                if (isAdd) {
                    isAdd = false;
                    _mAdapter.setDataUp(beans);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_more_data));
                }
            } else {
                // A full page of 10 is appended, and isAdd keeps its value.
                _mAdapter.setDataUp(beans);
            }
        }

    }


    class GetConfigrationResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            // The policy text from the intent extra, wrapped by getSing_Column, is loaded as UTF-8
            // HTML with a null base URL.
            wb_Description.loadDataWithBaseURL(null, getSing_Column(extral_FLSC_Brand_PolicyContent), "text/html", "utf-8", null);
        }

    }

    /**
     * Wraps the body in a page whose style caps images at 100% width with auto height, so wide
     * images shrink to the WebView's width; a null source becomes the text "null" through string
     * concatenation.
     */
    String getSing_Column(String source) {
        return "<html><head><style type=\"text/css\">img{max-width:100%;height:auto;} </style></head><body>" + source + "</body></html>";
    }
}
