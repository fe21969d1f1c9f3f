/*
 * Shows an about screen whose only content is the app name label followed by the version from the
 * application object; it sends no requests and handles no events.
 */
package com.telmevo.activity.person;

import android.view.View;
import android.widget.TextView;

import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;

public class AboutActivity extends BaseSwipeActivity {

    /**
     * 版本号
     */
    private TextView tv_Vesion_Number;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_about_;
    }

    @Override
    protected void initViews() {
        setTitleName("关于我们");
        tv_Vesion_Number = getTextView(R.id.tv_Vesion_Number);
        tv_Vesion_Number.setText("美今管家V"+TApplication.getInstance().getVersion());
    }

    @Override
    protected void initBusiness() {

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
    protected void initNoNetwork() {
        // Hides the no-network layout and reruns initViews, initBusiness and initEvents in the
        // same order the screen was set up with, so the title and version text are set again.
        getView(R.id.layout_No_Network).setVisibility(View.GONE);
        initViews();
        initBusiness();
        initEvents();
    }
}
