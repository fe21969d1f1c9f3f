/*
 * Lists the shops of one brand under a WebView header that shows the brand's policy HTML. The
 * brand id, name and policy content arrive as intent extras. initBusiness requests page 1 of 10
 * shops, and a configuration entry whose reply triggers loading the header. Pull-down reloads page
 * 1 through the "down" listener, which hands the list to setDataDown. Pull-up works out the next
 * page from the adapter's count and sends it to the "up" listener, which appends through
 * setDataUp. The two listeners share isAdd.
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

public class FLSCBrandShopListActivity extends BaseSwipeActivity implements XListView.IXListViewListener{

    private XListView lv_Brand_ShopList;
    private FLSCBrandShopListAdapter _mAdapter;
    /**
     * Kept as a string because the request beans take strings; Integer.valueOf turns it into a
     * number for the paging arithmetic.
     */
    private String PagerSize="10";
    /**
     * Nothing here changes this value, so the first load and every pull-down refresh ask for page
     * 1.
     */
    private String PagerIndex="1";
    /**
     * Lets only one short final page be appended. After that, a further short page just shows the
     * "no more data" toast, until a first page is put in place again.
     */
    private boolean isAdd=true;
    private String extral_FLSC_Brand_Id;
    private String extral_FLSC_Brand_Name;
    private String extral_FLSC_Brand_PolicyContent;
    private View head_View;
    private WebView wb_Description;
    /**
     * 根据子类，返回布局文件id
     */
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

        // The header is inflated without a parent and added before setAdapter, which ListView on
        // older platform versions requires.
        head_View = LayoutInflater.from(this).inflate(R.layout.layout_flsc_brand_shop_list_head_, null);

        wb_Description = (WebView)head_View.findViewById(R.id.wb_Description);

        // A single-column layout with overview mode fits the page to the view's width; the CSS
        // from getSing_Column also keeps images within that width.
        wb_Description.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //大视图模式
        wb_Description.getSettings().setLoadWithOverviewMode(true);
        wb_Description.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        lv_Brand_ShopList.addHeaderView(head_View);

        _mAdapter = new FLSCBrandShopListAdapter(this,getImageOption());
        lv_Brand_ShopList.setAdapter(_mAdapter);
    }

    @Override
    protected void initBusiness() {
        RequestGetFLSCBrandShopListBean brandShopListBean = new RequestGetFLSCBrandShopListBean();
        brandShopListBean.BrandID = extral_FLSC_Brand_Id;
        brandShopListBean.PagerIndex = PagerIndex;
        brandShopListBean.PagerSize = PagerSize;
        TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_FLSC_BRAND_SHOP_LIST, brandShopListBean), new GetFLSCBrandShopListDownResponseListener());

        RequestGetconfigration configBean = new RequestGetconfigration();
        configBean.CodeID = "110";
        // Configuration code 110 is requested without a dialog; the header HTML loads only when
        // this reply arrives.
        TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, configBean), new GetConfigrationResponseListener());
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

    @Override
    public void onRefresh() {
        //下啦刷新
        RequestGetFLSCBrandShopListBean brandShopListBean = new RequestGetFLSCBrandShopListBean();
        brandShopListBean.BrandID = extral_FLSC_Brand_Id;
        brandShopListBean.PagerIndex = PagerIndex;
        brandShopListBean.PagerSize = PagerSize;
        TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_FLSC_BRAND_SHOP_LIST, brandShopListBean), new GetFLSCBrandShopListDownResponseListener());

    }

    @Override
    public void onLoadMore() {        //上啦加载更多

        RequestGetFLSCBrandShopListBean brandShopListBean = new RequestGetFLSCBrandShopListBean();
        brandShopListBean.BrandID = extral_FLSC_Brand_Id;

        // Integer division gives the page after the full pages already shown. A count of 20 with
        // size 10 gives 20 / 10 + 1 = 3, a count of 15 gives 2, and any count below 10 gives 1.
        if (_mAdapter.getCount() / Integer.valueOf(PagerSize) + 1 == 1) {
            brandShopListBean.PagerIndex = "1";
        } else {
            brandShopListBean.PagerIndex = (_mAdapter.getCount() / Integer.valueOf(PagerSize) + 1) + "";
        }
        brandShopListBean.PagerSize = PagerSize;
        TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_FLSC_BRAND_SHOP_LIST, brandShopListBean), new GetFLSCBrandShopListUpResponseListener());
    }

    class GetFLSCBrandShopListDownResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            TApplication.dissmissProgressDialog();

            // Ends the pull-down state before parsing, so the header stops spinning even for an
            // empty result.
            lv_Brand_ShopList.stopRefresh();
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            List<ResponseGetFLSCBrandShopListBean> brandShopListBeans = JSON.parseArray(base.data, ResponseGetFLSCBrandShopListBean.class);
            _mAdapter.setDataDown(brandShopListBeans);
            // A fresh first page allows one short page to be appended again.
            isAdd = true;

        }
    }

    class GetFLSCBrandShopListUpResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            TApplication.dissmissProgressDialog();

            lv_Brand_ShopList.stopLoadMore();
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            List<ResponseGetFLSCBrandShopListBean> brandShopListBeans = JSON.parseArray(base.data, ResponseGetFLSCBrandShopListBean.class);

            // This is the count before the new page is added; fewer than 10 items means the first
            // page itself was short, so the reply is dropped and a toast is shown.
            int number = _mAdapter.getCount();
            if (number < Integer.valueOf(PagerSize)) {
                ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_more_data));

            } else if (brandShopListBeans.size() < Integer.valueOf(PagerSize)) {
                if (isAdd) {
                    isAdd = false;
                    _mAdapter.setDataUp(brandShopListBeans);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_more_data));
                }
            } else {
                // A full page of 10 is appended, and the next pull-up asks for the page after it.
                _mAdapter.setDataUp(brandShopListBeans);
            }

        }
    }

    class GetConfigrationResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            TApplication.dissmissProgressDialog();

            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            // The header shows the policy content from the intent, not the configuration reply's
            // data.
            wb_Description.loadDataWithBaseURL(null,getSing_Column(extral_FLSC_Brand_PolicyContent),
                    "text/html","utf-8",null);
        }
    }

    /**
     * Wraps the fragment in a minimal HTML page whose style caps image width at the view; by Java
     * string concatenation a null source appears as the text "null".
     */
    String getSing_Column(String source) {
        String htmlHeader = "<html><head><style type=\"text/css\">img{max-width:100%;height:auto;} </style></head><body>";
        String htmlFooter = source + "</body></html>";
        return htmlHeader + htmlFooter;
    }
}
