/*
 * Shows one product's detail page: the goods id from the launching intent drives a detail request
 * whose listener fills the image slider, name, price, HTML description and property rows. Two
 * radio tabs switch between the description web view and the property panel. The cart badge is
 * refreshed by a cart-list request on resume, on a login broadcast and when the attribute dialog
 * messages handler_ShoppingCar. The add and buy buttons open GoodsAttributeDialog only once
 * goodsBaseBean has been set by a successful detail response; a status of -1 disables both buttons
 * instead.
 */
package com.telmevo.activity.gwsc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.adapter.GoodsDetailBaseAttributeAdapter;
import com.telmevo.adv.viewpage.reversal.BaseSliderView;
import com.telmevo.adv.viewpage.reversal.SliderLayout;
import com.telmevo.adv.viewpage.reversal.TextSliderView_ischang;
import com.telmevo.request.bean.RequestGetShoppingCarListBean;
import com.telmevo.request.bean.RequestServiceOrGoodsDetailBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseOnther;
import com.telmevo.response.bean.ResponseGetShoppingCarListBean;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.GoodsAttributeDialog;

import java.util.List;

/**
 * 商品详情
 */
public class GWSC_Goods_DetailActivity extends BaseSwipeActivity implements BaseSliderView.OnSliderClickListener, View.OnClickListener {
    /**
     * Checked tab decides which of wb_Description and li_Pro_Info is visible; see initEvents.
     */
    private RadioGroup rg_Group;
    public RadioButton rb_Goods_Details;
    public RadioButton rb_Goods_Pro_Info;

    /**
     * Tab labels under the radio buttons; the active one gets a red background and a sliding
     * animation when its tab is checked.
     */
    private TextView tv_Goods_Details;
    private TextView tv_Goods_Pro_Info;
    private RelativeLayout viewflow;
    private WebView wb_Description;

    /**
     * li_Pro_Info is the property panel; each of the other five rows is hidden by setDetailData
     * when its field is null or empty.
     */
    private LinearLayout li_Pro_Info, li_GoodsName, li_BrandName, li_TypeName, li_ShelfLife, li_Range;
    private TextView tv_GoodsName, tv_BrandName, tv_TypeName, tv_ShelfLife, tv_Range;
    private ListView lv_Goods_Attribute;
    private GoodsDetailBaseAttributeAdapter _mAdapter;

    private TextView tv_Goods_Name, tv_Goods_Price;

    /**
     * tv_Red_Number is the cart badge and holds the number of entries in the last cart-list
     * response.
     */
    private TextView tv_Red_Number, tv_Shopping_Car, tv_Add_To_ShoppingCar, tv_Buy_Soon;
    /**
     * A new dialog is built on every add or buy click and replaces the previous reference.
     */
    private GoodsAttributeDialog dialog_Buy_soon;

    /**
     * Sent as strings in every cart-list request: page 1 with size 100, and the badge counts
     * whatever entries the response returns.
     */
    private String PagerIndex = "1";
    private String PagerSize = "100";

    /**
     * Stays null until a detail response with a status other than -1 is parsed, so onClick ignores
     * add and buy clicks before then.
     */
    public ResponseBaseOnther<ResponseServiceOrGoodsDetailBean> goodsBaseBean;

    /**
     * Read from the intent extra of the same name; getStringExtra gives null when the extra is
     * absent, and that null is passed into the request bean.
     */
    public String extral_Goods_Id;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_gwsc_goods_detail_;
    }

    @Override
    protected void initViews() {
        setTitleName("商品详情");

        viewflow = getRelativeLayout(R.id.viewflow);
        // The slider is made square with both sides set to the screen width, e.g. a 1080 px wide
        // screen gives a 1080 x 1080 slider.
        ViewGroup.LayoutParams layoutParams = viewflow.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = ScreenUtils.getScreenWidth(this);
        viewflow.setLayoutParams(layoutParams);
        ((SliderLayout) viewflow).setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        tv_Goods_Name = getTextView(R.id.tv_Goods_Name);
        tv_Goods_Price = getTextView(R.id.tv_Goods_Price);

        tv_Goods_Details = getTextView(R.id.tv_Goods_Details);
        tv_Goods_Pro_Info = getTextView(R.id.tv_Goods_Pro_Info);
        //RadioGroup
        rg_Group = (RadioGroup) findViewById(R.id.group);
        rb_Goods_Details = (RadioButton) findViewById(R.id.rb_Goods_Details);
        rb_Goods_Pro_Info = (RadioButton) findViewById(R.id.rb_Goods_Pro_Info);

        wb_Description = getWebView(R.id.wb_Description);
        wb_Description.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //使在自己设置了宽度范围的网页中单列显示网页，令宽度一直适应页面宽度
        // Together with SINGLE_COLUMN, overview mode makes the page start zoomed out to fit its
        // content to the view width.
        wb_Description.getSettings().setLoadWithOverviewMode(true);

        //商品属性
        li_Pro_Info = getLinearLayout(R.id.li_Pro_Info);

        li_GoodsName = getLinearLayout(R.id.li_GoodsName);
        li_BrandName = getLinearLayout(R.id.li_BrandName);
        li_TypeName = getLinearLayout(R.id.li_TypeName);
        li_ShelfLife = getLinearLayout(R.id.li_ShelfLife);
        li_Range = getLinearLayout(R.id.li_Range);

        tv_GoodsName = getTextView(R.id.tv_GoodsName);
        tv_BrandName = getTextView(R.id.tv_BrandName);
        tv_TypeName = getTextView(R.id.tv_TypeName);
        tv_ShelfLife = getTextView(R.id.tv_ShelfLife);
        tv_Range = getTextView(R.id.tv_Range);

        lv_Goods_Attribute = getListView(R.id.lv_Goods_Attribute);

        tv_Red_Number = getTextView(R.id.tv_Red_Number);
        tv_Shopping_Car = getTextView(R.id.tv_Shopping_Car);
        tv_Add_To_ShoppingCar = getTextView(R.id.tv_Add_To_ShoppingCar);
        tv_Buy_Soon = getTextView(R.id.tv_Buy_Soon);
    }

    @Override
    protected void initBusiness() {
        // The detail listener writes into the views found in initViews, so those fields must be
        // set before a response arrives.
        extral_Goods_Id = getIntent().getStringExtra("extral_Goods_Id");
        //请求网络，获取商品详情
        RequestServiceOrGoodsDetailBean detailBean = new RequestServiceOrGoodsDetailBean(extral_Goods_Id);
        // The response goes to GetGoodsDetailResponseListener, which dismisses the progress dialog
        // before parsing.
        TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_SERVICE_OR_GOODS_DETAIL, detailBean), new GetGoodsDetailResponseListener());
    }

    @Override
    protected void initEvents() {
        //RadioGroup
        rg_Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case recolours both labels, slides the newly active label in over 300 ms
                // and swaps the visible content view.
                switch (checkedId) {
                    case R.id.rb_Goods_Details: {
                        tv_Goods_Details.setBackgroundResource(R.color.red);
                        tv_Goods_Pro_Info.setBackgroundResource(R.color.white);
                        AnimationSet animationSet = new AnimationSet(true);
                        // Starts half a screen to the right and moves to its place; on a 1080 px
                        // screen it begins 540 px right. Y stays at 1 throughout, so the slide is
                        // horizontal only.
                        TranslateAnimation translateAnimation = new TranslateAnimation(ScreenUtils.getScreenWidth(GWSC_Goods_DetailActivity.this) / 2, 0, 1, 1);
                        translateAnimation.setDuration(300);
                        animationSet.addAnimation(translateAnimation);
                        // Stopping the other label's animation keeps an unfinished slide from the
                        // previous tab running alongside this one.
                        tv_Goods_Pro_Info.clearAnimation();
                        tv_Goods_Details.startAnimation(translateAnimation);

                        wb_Description.setVisibility(View.VISIBLE);
                        li_Pro_Info.setVisibility(View.GONE);
                        break;
                    }
                    case R.id.rb_Goods_Pro_Info: {
                        tv_Goods_Details.setBackgroundResource(R.color.gray);
                        tv_Goods_Pro_Info.setBackgroundResource(R.color.red);
                        AnimationSet animationSet = new AnimationSet(true);
                        // Negative start offset, so the property label slides in from the left by
                        // half the screen width.
                        TranslateAnimation translateAnimation = new TranslateAnimation(-ScreenUtils.getScreenWidth(GWSC_Goods_DetailActivity.this) / 2, 0, 1, 1);
                        translateAnimation.setDuration(300);
                        animationSet.addAnimation(translateAnimation);
                        tv_Goods_Details.clearAnimation();
                        tv_Goods_Pro_Info.startAnimation(translateAnimation);

                        // The web view is hidden with GONE rather than INVISIBLE, so the property
                        // panel takes its space.
                        wb_Description.setVisibility(View.GONE);
                        li_Pro_Info.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });
        tv_Shopping_Car.setOnClickListener(this);
        tv_Add_To_ShoppingCar.setOnClickListener(this);
        tv_Buy_Soon.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged in: fetch the cart without a progress dialog and let the listener set the badge;
        // logged out: hide the badge.
        if (UrlAddr.loginState()) {
            //刷新购物车数量
            RequestGetShoppingCarListBean carListBean = new RequestGetShoppingCarListBean();
            carListBean.PagerIndex = PagerIndex;
            carListBean.PagerSize = PagerSize;
            // The member id comes from the stored login bean; this branch is reached only when
            // loginState() is true.
            carListBean.MemberID = TApplication.getInstance().loginbean().ID;
            TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_SHOPPING_CAR_LIST, carListBean), new GetShoppingCarListResponseListener());
        } else {
            tv_Red_Number.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The filter's only action is LoginActivity's class name, so the receiver reacts to
        // broadcasts sent with exactly that action.
        IntentFilter filter_Login_Success = new IntentFilter();
        filter_Login_Success.addAction(LoginActivity.class.getName());
        registerReceiver(login_Success_BroadCast, filter_Login_Success);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Receiver is registered in onStart and unregistered here, so each start registers it
        // once; onResume refreshes the badge after a login made while stopped.
        unregisterReceiver(login_Success_BroadCast);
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
    public void onSliderClick(BaseSliderView slider) {
        // The bundle entry "extra" is the picture item stored for this slide in setDetailData; its
        // IsTop field is shown as a toast.
        ResponseServiceOrGoodsDetailBean.P bean = (ResponseServiceOrGoodsDetailBean.P) slider.getBundle().get("extra");
        ToastUtil.showToast(bean.IsTop);
    }

    /**
     * 拿到详情数值 赋值
     */
    public void setDetailData(ResponseBaseOnther<ResponseServiceOrGoodsDetailBean> goodsBaseBean) {
        //轮播图赋值
        for (int i = 0; i < goodsBaseBean.data.Picture.size(); i++) {
            // Each Picture entry becomes one slide with an empty description and its LargePicture
            // image; clicks on it go to onSliderClick. Slides are added to the slider, never
            // removed here.
            TextSliderView_ischang textSliderView = new TextSliderView_ischang(this);
            textSliderView.description("").image(goodsBaseBean.data.Picture.get(i).LargePicture).setOnSliderClickListener(this);
            textSliderView.getBundle().putSerializable("extra", goodsBaseBean.data.Picture.get(i));
            ((SliderLayout) viewflow).addSlider(textSliderView);
        }
        // The slider is made visible only after its slides have been added.
        viewflow.setVisibility(View.VISIBLE);
        tv_Goods_Name.setText(goodsBaseBean.data.Name);
        // SalePrice is appended after the yuan sign as it comes, with no formatting; e.g. 12.5
        // shows as ￥12.5.
        tv_Goods_Price.setText("￥" + goodsBaseBean.data.SalePrice);

        // Loaded with null base and history URLs, so the HTML has no base address for relative
        // links.
        wb_Description.loadDataWithBaseURL(null, getSing_Column(goodsBaseBean.data.Description), "text/html", "utf-8", null); //防止图片大小超出手机屏幕尺寸
        // Each of the five rows follows the same rule: non-null, non-empty text is shown,
        // otherwise the whole row is set GONE. No branch makes a hidden row visible again.
        if (goodsBaseBean.data.GoodsName != null && !goodsBaseBean.data.GoodsName.equals("")) {
            tv_GoodsName.setText(goodsBaseBean.data.GoodsName);
        } else {
            li_GoodsName.setVisibility(View.GONE);
        }
        if (goodsBaseBean.data.BrandName != null && !goodsBaseBean.data.BrandName.equals("")) {
            tv_BrandName.setText(goodsBaseBean.data.BrandName);
        } else {
            li_BrandName.setVisibility(View.GONE);
        }
        if (goodsBaseBean.data.TypeName != null && !goodsBaseBean.data.TypeName.equals("")) {
            tv_TypeName.setText(goodsBaseBean.data.TypeName);
        } else {
            li_TypeName.setVisibility(View.GONE);
        }
        if (goodsBaseBean.data.ShelfLife != null && !goodsBaseBean.data.ShelfLife.equals("")) {
            tv_ShelfLife.setText(goodsBaseBean.data.ShelfLife);
        } else {
            li_ShelfLife.setVisibility(View.GONE);
        }
        if (goodsBaseBean.data.Range != null && !goodsBaseBean.data.Range.equals("")) {
            tv_Range.setText(goodsBaseBean.data.Range);
        } else {
            li_Range.setVisibility(View.GONE);
        }
        //有基本属性 显示 基本属性
        if (goodsBaseBean.data.SalePropList != null && goodsBaseBean.data.SalePropList.size() != 0 && goodsBaseBean.data.SalePropList.get(0).Values.size() != 0) {
            // The adapter is created and attached only here, so the attribute list stays without
            // an adapter when the condition fails.
            _mAdapter = new GoodsDetailBaseAttributeAdapter(this);
            lv_Goods_Attribute.setAdapter(_mAdapter);
            _mAdapter.setDataDown(goodsBaseBean.data.SalePropList);
        }
    }

    /**
     * 设置网页内容
     */
    String getSing_Column(String source) {
        // The style rule caps every image at the body's width, and height:auto keeps its aspect
        // ratio; e.g. an 1800 px wide image is scaled down to the screen width.
        return "<html><head><style type=\"text/css\">img{max-width:100%;height:auto;} </style></head><body>" + source + "</body></html>";
    }

    /**
     * 接收登录的通知，如果成功就刷新购物车
     */
    BroadcastReceiver login_Success_BroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds the same cart request as onResume, but uses getData and runs for any
            // broadcast with the login action, without a loginState() check.
            RequestGetShoppingCarListBean carListBean = new RequestGetShoppingCarListBean();
            carListBean.PagerIndex = PagerIndex;
            carListBean.PagerSize = PagerSize;
            carListBean.MemberID = TApplication.getInstance().loginbean().ID;
            TApplication.getInstance().getData(GWSC_Goods_DetailActivity.this, UrlAddr.requestUrl(UrlAddr.GET_SHOPPING_CAR_LIST, carListBean), new GetShoppingCarListResponseListener());
        }
    };

    /**
     * 获得购物车数量
     */
    class GetShoppingCarListResponseListener implements Response.Listener<String> {
        @SuppressLint("NewApi")
        @Override
        public void onResponse(String response) {
            // Called for both dialog and no-dialog requests, because this listener serves
            // onResume, the login receiver and the handler.
            TApplication.dissmissProgressDialog();
            // Parsed in two passes: first the common envelope, then its data field as an array of
            // cart entries.
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            List<ResponseGetShoppingCarListBean> carListBeans = JSON.parseArray(base.data, ResponseGetShoppingCarListBean.class);
            // No list (a refusal such as an expired login has no data) hides the badge as an empty
            // one does.
            if (carListBeans == null || carListBeans.size() == 0) {
                tv_Red_Number.setVisibility(View.GONE);
            } else {
                tv_Red_Number.setVisibility(View.VISIBLE);
                // The count is concatenated to a string so setText takes the CharSequence overload
                // rather than the int overload, which reads the number as a resource id; e.g. 3
                // entries show "3".
                tv_Red_Number.setText("" + carListBeans.size());
            }
        }
    }

    /**
     * 从服务器获取商品详情
     */
    class GetGoodsDetailResponseListener implements Response.Listener<String> {
        @SuppressLint("NewApi")
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            // On -1 the server message is shown and both purchase buttons are disabled;
            // goodsBaseBean stays null, so onClick would also skip the dialog.
            if (base.status == -1) {
                ToastUtil.showToast(base.msg);
                tv_Add_To_ShoppingCar.setEnabled(false);
                tv_Buy_Soon.setEnabled(false);
            } else {
                // The response is parsed again with a TypeReference so the generic data field is
                // typed as ResponseServiceOrGoodsDetailBean.
                goodsBaseBean = JSON.parseObject(response, new TypeReference<ResponseBaseOnther<ResponseServiceOrGoodsDetailBean>>() {
                });
                setDetailData(goodsBaseBean);
            }
        }
    }

    /**
     * 添加商品到购物车
     */
    class AddToShoppingCartResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            // The server message is shown whatever the status; only the status checked below leads
            // anywhere else.
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            ToastUtil.showToast(base.msg);
            // 10004：需要重新登录
            if (base.status == 10004) {
                Intent intent = new Intent(GWSC_Goods_DetailActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cart button: go to the cart when logged in, otherwise to login. Add and buy both need a
        // network connection and a loaded detail.
        switch (v.getId()) {
            case R.id.tv_Shopping_Car:
                if (UrlAddr.loginState()) {
                    startActivity(ShoppingCarActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_Add_To_ShoppingCar:
                // With no network only the check_Net string is shown and no dialog opens.
                if (TApplication.getInstance().checkNetwork()) {
                    if (goodsBaseBean != null) {
                        dialog_Buy_soon = new GoodsAttributeDialog(this, goodsBaseBean, getImageOption(), handler_ShoppingCar);
                        // Press state 1 marks the add-to-cart action; buy uses 2 with the same
                        // dialog class, detail bean and handler.
                        dialog_Buy_soon.setPressState(1);
                        dialog_Buy_soon.show();
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.check_Net));
                }
                break;
            case R.id.tv_Buy_Soon:
                if (TApplication.getInstance().checkNetwork()) {
                    if (goodsBaseBean != null) {
                        dialog_Buy_soon = new GoodsAttributeDialog(this, goodsBaseBean, getImageOption(), handler_ShoppingCar);
                        dialog_Buy_soon.setPressState(2);
                        dialog_Buy_soon.show();
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.check_Net));
                }
                break;
        }
    }

    /**
     * 刷新购物车数量
     */
    private Handler handler_ShoppingCar = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message triggers a refresh; its contents are ignored. When logged out the badge
            // is just hidden.
            if (UrlAddr.loginState()) {
                RequestGetShoppingCarListBean carListBean = new RequestGetShoppingCarListBean();
                carListBean.PagerIndex = PagerIndex;
                carListBean.PagerSize = PagerSize;
                carListBean.MemberID = TApplication.getInstance().loginbean().ID;
                // Same no-dialog cart request as onResume; the badge is set by
                // GetShoppingCarListResponseListener.
                TApplication.getInstance().getDataNoDialog(GWSC_Goods_DetailActivity.this, UrlAddr.requestUrl(UrlAddr.GET_SHOPPING_CAR_LIST, carListBean), new GetShoppingCarListResponseListener());
            } else {
                tv_Red_Number.setVisibility(View.GONE);
            }
        }
    };
}
