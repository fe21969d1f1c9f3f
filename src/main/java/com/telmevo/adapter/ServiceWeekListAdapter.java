/*
 * Shows a list of service days, each row giving its weekday and date, and highlights every entry
 * whose isSelect is set. setDataDown installs a list and marks its first entry selected. Other
 * code can change isSelect on the items returned by getList, and the change shows once the adapter
 * is notified. getView reads isSelect each time a row is bound and picks the background and text
 * colors from it.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseServicetimeListBean;
import com.telmevo.tool.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务时间星期列表的适配器
 */
public class ServiceWeekListAdapter extends BaseAdapter {
    private Activity activity;

    public ServiceWeekListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts empty, so getCount returns 0 before any data arrives.
     */
    private List<ResponseServicetimeListBean> serviceWeekListBeans = new ArrayList<>();

    /**
     * 替换数据，并选中第一个数据
     */
    public void setDataDown(List<ResponseServicetimeListBean> serviceWeekListBeans) {
        // The caller's list is kept, not copied. An empty list selects nothing; earlier isSelect
        // flags on other items are not cleared.
        this.serviceWeekListBeans = serviceWeekListBeans;
        if (this.serviceWeekListBeans.size() != 0) {
            this.serviceWeekListBeans.get(0).isSelect = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so edits to its items change what getView draws on the
     * next redraw.
     */
    public List<ResponseServicetimeListBean> getList() {
        return serviceWeekListBeans;
    }

    @Override
    public int getCount() {
        return serviceWeekListBeans.size();
    }

    @Override
    public ResponseServicetimeListBean getItem(int position) {
        return serviceWeekListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewhold viewhold;
        if (convertView == null) {
            viewhold = new Viewhold();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_service_week_list_, null);
            viewhold.re_All = (RelativeLayout) convertView.findViewById(R.id.re_All);
            viewhold.tv_Week = (TextView) convertView.findViewById(R.id.tv_Week);
            viewhold.tv_Time = (TextView) convertView.findViewById(R.id.tv_Time);
            ViewGroup.LayoutParams layoutParams = viewhold.re_All.getLayoutParams();
            // Row height is an eighth of the screen height, for example 240 px on a 1920 px
            // screen. It is set only when a row is first inflated, because a recycled row already
            // has it.
            layoutParams.height = ScreenUtils.getScreenHeight(activity) * 1 / 8;
            viewhold.re_All.setLayoutParams(layoutParams);
            convertView.setTag(viewhold);
        } else {
            viewhold = (Viewhold) convertView.getTag();
        }
        final ResponseServicetimeListBean bean = serviceWeekListBeans.get(position);
        viewhold.tv_Week.setText(bean.WeekDay);
        viewhold.tv_Time.setText(bean.ServiceDate);
        // Both branches set the background and both text colors because a recycled row may still
        // carry the other look. Nothing here clears other items, so several rows can be drawn
        // selected at once.
        if (bean.isSelect) {
            viewhold.re_All.setBackground(activity.getResources().getDrawable(R.drawable.red_solid_bg));
            viewhold.tv_Week.setTextColor(activity.getResources().getColor(R.color.white));
            viewhold.tv_Time.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            viewhold.re_All.setBackground(activity.getResources().getDrawable(R.drawable.gray_solid_bg));
            viewhold.tv_Week.setTextColor(activity.getResources().getColor(R.color.black));
            viewhold.tv_Time.setTextColor(activity.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    /**
     * Caches a row's views in its tag so that a recycled row can be rebound without looking them
     * up again.
     */
    public final class Viewhold {
        public RelativeLayout re_All;
        public TextView tv_Week;
        public TextView tv_Time;
    }
}
