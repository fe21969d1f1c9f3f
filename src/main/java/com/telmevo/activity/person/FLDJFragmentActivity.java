/*
 * Shows rebate registrations in two swipeable tabs, each a FLDJListFragment built with status "0"
 * or "1", with a cursor bar under the titles that follows the drag. Tapping a title or swiping
 * changes the page; onPageSelected records the page in currIndex and recolours the titles, and
 * onPageScrolled uses currIndex to place the cursor. With no network, a placeholder covers the
 * pager until the refresh button finds a connection. A broadcast sent after a successful
 * registration jumps back to the first tab, and starts and back presses run slide animations.
 */
package com.telmevo.activity.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.FragmentStatePagerAdapter;
import com.telmevo.view.ToastUtil;

import java.util.ArrayList;

public class FLDJFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Index of the last selected page, 0 or 1; it starts at 0 to match setCurrentItem(0).
     */
    private int currIndex;
    private TextView cursor;
    private TextView tilte_Back;
    private TextView tilte_Name;
    private TextView tilte_Person_Centre;
    /**
     * Order matches the pager pages, so setColor and initEvents can treat title i as page i.
     */
    private TextView[] tabTextViews = new TextView[2];
    private ViewPager fldj_viewpager;
    private ArrayList<Fragment> fragmentList;
    private TextView tv_FLDJ_No;
    private TextView tv_FLDJ_Yes;

    /**
     * Saves no state: the fragments take their status through their constructors, so the
     * system could not rebuild them; a recreated screen builds them again in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fldj_);
        // Paired with the removal in onDestroy, so the app-wide list only holds instances that are
        // still alive.
        TApplication.listActivity.add(this);
        // Registered once here and unregistered in onDestroy.
        IntentFilter filter_Add_FLDJ_Success = new IntentFilter();
        filter_Add_FLDJ_Success.addAction("com.telmevo.activity.person.FLDJByIntegralActivityOrFLDJByXianJinActivity");
        registerReceiver(add_FLDJ_Success_BroadCast, filter_Add_FLDJ_Success);
        initTitle();
        // Without a network, initNoNetwork still builds the pager, but the title taps stay unwired
        // until a refresh succeeds.
        if (TApplication.getInstance().checkNetwork()) {
            initViews();
            initEvents();
        } else {
            initNoNetwork();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back press so the closing screen slides out to the right.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    private void initTitle() {
        tilte_Back = (TextView) findViewById(R.id.tilte_Back);
        tilte_Name = (TextView) findViewById(R.id.tilte_Name);
        tilte_Person_Centre = (TextView) findViewById(R.id.tilte_Person_Centre);
        tilte_Person_Centre.setVisibility(View.GONE);
        tilte_Back.setOnClickListener(this);
        tilte_Name.setText("返利登记");
    }

    private void initViews() {
        tv_FLDJ_No = (TextView) findViewById(R.id.tv_FLDJ_No);
        tv_FLDJ_Yes = (TextView) findViewById(R.id.tv_FLDJ_Yes);

        tabTextViews[0] = tv_FLDJ_No;
        tabTextViews[1] = tv_FLDJ_Yes;
        fldj_viewpager = (ViewPager) findViewById(R.id.fldj_viewpager);
        cursor = (TextView) findViewById(R.id.cursor);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // With two tabs the cursor is half the screen wide; a 1080px screen gives 540px, which
        // onPageScrolled also uses as the step per page.
        int tabLineLength = metrics.widthPixels / 2;
        ViewGroup.LayoutParams lp = cursor.getLayoutParams();
        lp.width = tabLineLength;
        cursor.setLayoutParams(lp);

        initViewPager();
    }

    private void initViewPager() {

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new FLDJListFragment("0"));
        fragmentList.add(new FLDJListFragment("1"));

        // A new adapter and new fragments are made on every call, including the second initViews
        // run from the refresh button.
        fldj_viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), fragmentList));
        fldj_viewpager.setCurrentItem(0);
        // Colours the first title red by hand, since setColor is only reached from onPageSelected.
        tv_FLDJ_No.setTextColor(getResources().getColor(R.color.red));
        fldj_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currIndex = position;
                setColor(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) cursor.getLayoutParams();
                // Moving forward from the current page: with a 540px cursor, currIndex 0 and
                // offset 0.5, the margin is 0*540 + 540*0.5 = 270.
                if (currIndex == position) {
                    ll.leftMargin = (int) (currIndex * cursor.getWidth() + cursor.getWidth() * positionOffset);
                } else if (currIndex > position) {
                    ll.leftMargin = (int) (currIndex * cursor.getWidth() - (1 - positionOffset) * cursor.getWidth());
                }
                cursor.setLayoutParams(ll);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void setColor(int selectedIndex) {
        for (int i = 0; i < tabTextViews.length; i++) {
            // The selected title turns red and every other title turns black.
            if (selectedIndex == i) {
                tabTextViews[i].setTextColor(getResources().getColor(R.color.red));
            } else {
                tabTextViews[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    private void initEvents() {
        for (int i = 0; i < tabTextViews.length; i++) {
            tabTextViews[i].setOnClickListener(this);
        }
    }

    private void initNoNetwork() {
        // Shows the placeholder and builds the views beneath it, leaving the tab taps unwired.
        findViewById(R.id.view_No_NetLayout).setVisibility(View.VISIBLE);
        initViews();
        View tv_Refresh_Net = findViewById(R.id.tv_Refresh_Net);

        tv_Refresh_Net.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once a network is found, the placeholder hides and the views are built again,
                // this time with taps wired.
                if (TApplication.getInstance().checkNetwork()) {
                    findViewById(R.id.view_No_NetLayout).setVisibility(View.GONE);
                    initViews();
                    initEvents();
                } else {
                    ToastUtil.showToast("请检查网络连接。");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TApplication.listActivity.remove(this);
        // Ends the registration made in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(add_FLDJ_Success_BroadCast);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_FLDJ_No:
                fldj_viewpager.setCurrentItem(0);
                break;
            case R.id.tv_FLDJ_Yes:
                fldj_viewpager.setCurrentItem(1);
                break;
            case R.id.tilte_Back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 添加返利登记成功，广播
     */
    BroadcastReceiver add_FLDJ_Success_BroadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the success toast and returns to page 0, the list built with status "0".
            ToastUtil.showToast("添加成功！",2);
            fldj_viewpager.setCurrentItem(0);
        }
    };

}
