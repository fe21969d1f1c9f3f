/*
 * Lets the user choose the rebate method from the personal centre and then opens the matching
 * screen. Tapping either option row sets fldj_Mark, checks that row's checkbox and clears the
 * other, and gives the confirm button the red background, its padding and the enabled state. On
 * confirm, fldj_Mark picks FLDJByIntegralActivity (1) or FLDJByXianJinActivity (2), and this
 * screen then finishes so back does not return to it. fldj_Mark starts at 1, so a confirm before
 * any row is tapped opens the points screen.
 */
package com.telmevo.activity.person;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.tool.ScreenUtils;

/**
 * FLDJStyleActivity: 返利方式-个人中心进入. <br/>
 *
 */

public class FLDJStyleActivity extends BaseSwipeActivity implements
        View.OnClickListener {

    private CheckBox ck_Integral_, ck_XianJIn_;

    private LinearLayout li_Integral_, li_XianJin_;

    private TextView tv_Confirm_;

    private int padding;
    // 返利方式 1为积分返利 2为现金返利
    private int fldj_Mark = 1;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_fldj_style_;
    }

    @Override
    protected void initViews() {
        setTitleName("返利方式");

        // 10 dp converted to pixels, used later to set the confirm button's padding again after
        // its background changes.
        padding = ScreenUtils.dip2px(this, 10);

        li_Integral_ = getLinearLayout(R.id.li_Integral_);
        li_XianJin_ = getLinearLayout(R.id.li_XianJin_);

        ck_Integral_ = getCheckBox(R.id.ck_Integral_);
        ck_XianJIn_ = getCheckBox(R.id.ck_XianJIn_);

        tv_Confirm_ = getTextView(R.id.tv_Confirm_);

    }

    @Override
    protected void initBusiness() {

        // The rows are the click targets, not the checkboxes; onClick keeps the two checkboxes
        // mutually exclusive.
        li_Integral_.setOnClickListener(this);
        li_XianJin_.setOnClickListener(this);
        tv_Confirm_.setOnClickListener(this);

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_Integral_:
                fldj_Mark = 1;
                ck_Integral_.setChecked(true);
                ck_XianJIn_.setChecked(false);
                // Setting a background drawable can replace the view's padding with the drawable's
                // own padding, which is why the padding is set again on the next line.
                tv_Confirm_.setBackground(getResources().getDrawable(
                        R.drawable.red_solid_bg_shape));
                tv_Confirm_.setPadding(padding, padding, padding, padding);
                tv_Confirm_.setEnabled(true);
                break;
            case R.id.li_XianJin_:
                fldj_Mark = 2;
                ck_Integral_.setChecked(false);
                ck_XianJIn_.setChecked(true);
                tv_Confirm_.setBackground(getResources().getDrawable(
                        R.drawable.red_solid_bg_shape));
                tv_Confirm_.setPadding(padding, padding, padding, padding);
                tv_Confirm_.setEnabled(true);
                break;
            case R.id.tv_Confirm_:
                // Both cases call finish, so the method screen is replaced by the chosen screen
                // rather than kept under it.
                switch (fldj_Mark) {
                    case 1:
                        startActivity(FLDJByIntegralActivity.class);
                        finish();
                        break;
                    case 2:
                        startActivity(FLDJByXianJinActivity.class);
                        finish();
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

}
