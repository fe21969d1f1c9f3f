/*
 * Shows the home-service screen, with a banner carousel above a list of service categories for the
 * cached city. initViews sizes the carousel to the screen and binds the list adapter. initBusiness
 * sends two requests, one for banners and one for the service list. Each banner in the reply
 * becomes a slider that carries its banner bean. A slider click reads that bean back and opens a
 * screen chosen by its JumpType. The service-list reply is filtered before it reaches the adapter.
 */
package com.telmevo.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.flsc.FLSCBrandListActivity;
import com.telmevo.activity.gwsc.GWSCFragmentActivity;
import com.telmevo.activity.gwsc.GWSC_Goods_DetailActivity;
import com.telmevo.activity.main.MainFragmentActivity;
import com.telmevo.adapter.JiaZhengServiceListAdapter;
import com.telmevo.adv.viewpage.reversal.BaseSliderView;
import com.telmevo.adv.viewpage.reversal.SliderLayout;
import com.telmevo.adv.viewpage.reversal.TextSliderView_ischang;
import com.telmevo.request.bean.RequestBannerAdvListBean;
import com.telmevo.request.bean.RequestGetJiaZhengServiceListBean;
import com.telmevo.response.bean.ResponseBannerAdvListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseArrayOnther;
import com.telmevo.response.bean.ResponseGetJiaZhengServiceListBean;
import com.telmevo.response.bean.ResponseGetServiceCityListBean;
import com.telmevo.tool.ConfigUtil;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;

import java.util.ArrayList;
import java.util.List;

public class JiaZhengActivity extends BaseSwipeActivity implements BaseSliderView.OnSliderClickListener,View.OnClickListener {

    //轮播view
    private RelativeLayout viewflow;

    private ListView lv_JiaZheng_Service_List;

    /**
     * Read from the intent only to title the screen, and null when the launcher sets no such
     * extra.
     */
    public String service_Name;

    /**
     * Receives only the filtered categories from the service-list listener.
     */
    private JiaZhengServiceListAdapter _mAdapter;



    @Override
    protected int getContentViewRes() {
        return R.layout.activity_jiazheng_service_list_;
    }

    @Override
    protected void initViews() {
        service_Name = getIntent().getStringExtra("service_Name");

        setTitleName(service_Name);
        viewflow = getRelativeLayout(R.id.viewflow);
        ViewGroup.LayoutParams layoutParams =viewflow.getLayoutParams();
        layoutParams.width=ScreenUtils.getScreenWidth(this);
        // Keeps a 640:236 aspect ratio. Multiplying before the integer division keeps precision: a
        // 1080-pixel-wide screen gives 1080*236/640 = 398 pixels of height.
        layoutParams.height=ScreenUtils.getScreenWidth(this)*236 /640;
        viewflow.setLayoutParams(layoutParams);
        ((SliderLayout)viewflow).setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        lv_JiaZheng_Service_List = getListView(R.id.lv_JiaZheng_Service_List);
        _mAdapter = new JiaZhengServiceListAdapter(this, getImageOption());
        lv_JiaZheng_Service_List.setAdapter(_mAdapter);
    }

    @Override
    protected void initBusiness() {


        RequestBannerAdvListBean bean = new RequestBannerAdvListBean();
        bean.Type="9";
        // Unlike the service-list listener, this listener does not close the progress dialog.
        TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_BANNER_ADV_PIC, bean),new GetHomePageAdvBannerListResponseListener());

        // With no cached city, parseObject yields null and the request names no city.
        ResponseGetServiceCityListBean citybean = JSON.parseObject(ConfigUtil.getString("location_city_bean", ""), ResponseGetServiceCityListBean.class);
        // Unlike the air-service screen, the cached city is used here without a network check.
        RequestGetJiaZhengServiceListBean request = new RequestGetJiaZhengServiceListBean(citybean == null ? null : citybean.Value);
        TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_JIAZHENG_SERVICE_LIST, request),new GetJiaZhengServiceListResponseListener());
    }

    class GetHomePageAdvBannerListResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            // Each banner becomes a slider with an empty description, its Picture as the image and
            // this activity as click handler. The whole bean is stored under "extra" so that
            // onSliderClick can recover it.
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            List<ResponseBannerAdvListBean> arr= JSON.parseArray(base.data,ResponseBannerAdvListBean.class);
            for(int i=0;i<arr.size();i++){
                TextSliderView_ischang textSliderView = new TextSliderView_ischang(JiaZhengActivity.this);

                textSliderView
                        .description("")
                        .image(arr.get(i).Picture)
                        .setOnSliderClickListener(JiaZhengActivity.this);
                //add your extra information
                textSliderView.getBundle()
                        .putSerializable("extra",arr.get(i));
                ((SliderLayout)viewflow).addSlider(textSliderView);


            }
            // The carousel is made visible after the loop, even when the reply held no banners.
            viewflow.setVisibility(View.VISIBLE);

        }

    }
    class GetJiaZhengServiceListResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            ResponseBaseArrayOnther<ResponseGetJiaZhengServiceListBean> baseArrayOnther = JSON.parseObject(response,new TypeReference<ResponseBaseArrayOnther<ResponseGetJiaZhengServiceListBean>>() {});

            List<ResponseGetJiaZhengServiceListBean> jiaZhengServiceBeans = new ArrayList<ResponseGetJiaZhengServiceListBean>();

            // Keeps only categories whose Service list is non-null and non-empty. For example,
            // three categories where one has an empty Service list leave two rows for the adapter.
            for(int i=0 ;i<baseArrayOnther.data.size();i++){
                    if(baseArrayOnther.data.get(i).Service!=null&&baseArrayOnther.data.get(i).Service.size()!=0){
                        jiaZhengServiceBeans.add(baseArrayOnther.data.get(i));
                    }
            }

            _mAdapter.setDataDown(jiaZhengServiceBeans);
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

    @Override
    public void onSliderClick(BaseSliderView slider) {

        // Reads back the bean that the banner listener stored under "extra" when the slider was
        // built.
        ResponseBannerAdvListBean bean= (ResponseBannerAdvListBean) slider.getBundle().get("extra");

        Intent intent_Goods = null;
        Intent intent_Service = null;
        Intent intent_Index = null;
        // JumpType is a numeric string. A non-numeric value makes parseInt throw, and a number
        // outside 1 to 7 falls to default and does nothing.
        switch (Integer.parseInt(bean.JumpType)) {
            case 1:
                intent_Index = new Intent(JiaZhengActivity.this, MainFragmentActivity.class);
                startActivity(intent_Index);
                break;
            case 2:
                // Opens a new instance of this same screen, passing no extras.
                Intent intent_JiaZheng = new Intent(JiaZhengActivity.this, JiaZhengActivity.class);
                startActivity(intent_JiaZheng);
                break;
            case 3:
                // Like cases 1, 4 and 5, this starts the screen with no extras; only cases 6 and 7
                // pass data on.
                Intent intent_Aitongkong = new Intent(JiaZhengActivity.this, AirServiceListActivity.class);
                startActivity(intent_Aitongkong);
                break;
            case 4:
                Intent intent_GWSC = new Intent(JiaZhengActivity.this, GWSCFragmentActivity.class);
                startActivity(intent_GWSC);
                break;
            case 5:
                intent_Goods = new Intent(JiaZhengActivity.this, FLSCBrandListActivity.class);
                startActivity(intent_Goods);
                break;
            case 6:
                // The banner's Title and GoodsID are passed on under the keys service_Name and
                // service_Id.
                intent_Service = new Intent(JiaZhengActivity.this, ServiceDetailActivity.class);
                Bundle bundle_Service = new Bundle();
                bundle_Service.putString("service_Name", bean.Title);
                bundle_Service.putString("service_Id", bean.GoodsID);
                intent_Service.putExtras(bundle_Service);
                startActivity(intent_Service);
                break;
            case 7:
                // Only the banner's GoodsID is passed on, under the key extral_Goods_Id.
                Bundle bundle_Goods_Detail = new Bundle();
                bundle_Goods_Detail.putString("extral_Goods_Id", bean.GoodsID);
                Intent intent_Goods_Detail = new Intent(JiaZhengActivity.this, GWSC_Goods_DetailActivity.class);
                intent_Goods_Detail.putExtras(bundle_Goods_Detail);
                startActivity(intent_Goods_Detail);
                break;
            default:
                break;
        }

    }
}
