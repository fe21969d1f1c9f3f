/*
 * Shows a splash screen for three seconds, then opens the guide on the first launch or the main
 * screen on later ones. initBusiness reads and clears the "firstOpen" flag and stores the app
 * version. On the first launch it also fetches type "5" banner pictures into
 * TApplication.director_Pic_Array. A background thread sleeps and then posts a message to the
 * handler, which starts the matching screen and finishes this one. The back key is consumed, so
 * the splash cannot be left early.
 */
package com.telmevo;

import android.annotation.SuppressLint;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.activity.main.MainFragmentActivity;
import com.telmevo.request.bean.RequestBannerAdvListBean;
import com.telmevo.response.bean.ResponseBannerAdvListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.tool.ConfigUtil;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.GifViewFromNet;

import java.util.List;

public class WelcomeActivity extends BaseSwipeActivity {

    /**
     * Message codes sent from the delay thread and matched in the handler.
     */
    private final int GO_HOME = 100;
    private final int GO_GUIDE = 200;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    startActivity(MainFragmentActivity.class);
                    break;
                case GO_GUIDE:
                    startActivity(GuideActivity.class);
                    break;

            }
            // Runs for every message, so the splash closes right after the next screen is started.
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initBusiness() {
        // The default true makes a fresh install count as the first launch; writing false at once
        // means only that first run goes to the guide.
        if (ConfigUtil.getBoolean("firstOpen", true)) {
            ConfigUtil.putBoolean("firstOpen", false);
            ConfigUtil.putString("app_Vesion", TApplication.getInstance().getVersion());
            // The banner request runs without a dialog alongside the three-second timer, and
            // nothing orders its reply against the switch to the guide.
            RequestBannerAdvListBean requestBannerListBean = new RequestBannerAdvListBean();
            requestBannerListBean.Type = "5";
            //获取图片连接的方法
            TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_BANNER_ADV_PIC, requestBannerListBean), new GetBannerAdvListResponseListener("5"));
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The wait happens off the main thread; the message is handled by the
                        // handler, so the screen change happens on the thread that created it.
                        Thread.sleep(3000);
                        handler.sendEmptyMessage(GO_GUIDE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        handler.sendEmptyMessage(GO_HOME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        Debug.startNativeTracing();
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
        return false;
    }


    class GetBannerAdvListResponseListener implements Response.Listener<String> {


        private String type;

        public GetBannerAdvListResponseListener(String type) {
            this.type = type;
        }

        @Override
        public void onResponse(String response) {
            ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
            List<ResponseBannerAdvListBean> list = JSON.parseArray(responseBase.data, ResponseBannerAdvListBean.class);
            // A reply without data (an error) leaves the pictures as they are.
            if (list == null) {
                return;
            }
            // The type given to the constructor picks how the pictures are used: 3 shows the first
            // picture as a full-screen GIF, 5 replaces the shared picture list.
            switch (Integer.parseInt(type)) {
                case 3:
                    GifViewFromNet gifviewFromNet = new GifViewFromNet(WelcomeActivity.this, list.get(0).Picture);
                    FrameLayout frame = (FrameLayout) findViewById(R.id.frame);//定义为控件
                    frame.addView(gifviewFromNet);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gifviewFromNet.getLayoutParams();
                    lp.height = ScreenUtils.getScreenHeight(WelcomeActivity.this);
                    lp.width = ScreenUtils.getScreenWidth(WelcomeActivity.this);
                    gifviewFromNet.setLayoutParams(lp);
                    break;
                case 5:
                    // Clearing first keeps a repeated reply from adding the same pictures twice; a
                    // reply with 3 entries leaves exactly 3 URLs.
                    TApplication.director_Pic_Array.clear();
                    for (int i = 0; i < list.size(); i++) {
                        TApplication.director_Pic_Array.add(list.get(i).Picture);
                    }
                    break;
            }
        }
    }

    @Override
    protected void initNoNetwork() {
        // Hides the no-network layout and reruns the three setup steps, so the first-launch check
        // and the delay timer start again.
        getView(R.id.layout_No_Network).setVisibility(View.GONE);
        initViews();
        initBusiness();
        initEvents();
    }

}
