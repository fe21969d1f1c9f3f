/*
 * Shows a service's attribute values as grid cells, marks one of them selected, and reports that
 * value's EditNum to the host through SelectEvent. setDataDown installs a list and selects its
 * first entry. A tap goes through Viewhold.onClick to selected_Index, which rewrites isSelect and
 * ValueNumber on every entry and then redraws. Each redraw of a selected cell in getView calls
 * goneEvent or visibleEvent again, so the host hears about the choice both on the tap and on
 * rebinds. getHasSelectList and getHasSelectListTotalPrice read the selection back through
 * ValueNumber.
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
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务属性网格的适配器
 * SelectEvent 根据选中属性的EditNum通知隐藏或显示
 */
public class ServiceDetailAttributeGrideAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * Holds the caller's item objects, and selection state is written into those objects directly.
     */
    private List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values = new ArrayList<>();
    public SelectEvent selectEvent;
    /**
     * goneEvent answers an EditNum of 0 and visibleEvent an EditNum of 1; any other value calls
     * neither.
     */
    public interface SelectEvent{
        void goneEvent();
        void visibleEvent();
    }
    public ServiceDetailAttributeGrideAdapter(Activity activity, SelectEvent selectEvent) {
        this.activity = activity;
        this.selectEvent = selectEvent;
    }

    /**
     * 点击属性事件
     */
    public void selected_Index(int position) {
        // Single choice: the tapped index gets isSelect true and ValueNumber 1, and every other
        // entry is cleared to false and 0. A position outside the list leaves all entries
        // unselected.
        for (int i = 0; i < values.size(); i++) {
            if (position == i) {
                values.get(position).isSelect = true;
                values.get(position).ValueNumber = 1;
            } else {
                values.get(i).isSelect = false;
                values.get(i).ValueNumber = 0;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 判断列表中是否有数据
     *
     * @return 有数据返回1，否则返回0
     */
    public int hasSelectPro() {
        // Reports only whether the list has items, not whether any of them is selected.
        if (values.size() == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * 获取数量不为0的属性列表
     */
    public List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> getHasSelectList() {
        List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values = new ArrayList<>();
        for (int i = 0; i < this.values.size(); i++) {
            // ValueNumber, not isSelect, decides which entries are included, so an entry that
            // setDataDown left with a nonzero count is still included.
            if (this.values.get(i).ValueNumber!=0) {
                values.add(this.values.get(i));
            }
        }
        return values;
    }
    public String getHasSelectListTotalPrice() {
        // 总金额：0
        double dou_TotalPrice = 0;
        for (int i = 0; i < getHasSelectList().size(); i++) {
            // Each price string is parsed as a double, so a non-numeric ValuePrice throws
            // NumberFormatException. For example, entries with count 1 at "25.5" and count 0 at
            // "10" give 25.5.
            dou_TotalPrice += getHasSelectList().get(i).ValueNumber * Double.parseDouble(getHasSelectList().get(i).ValuePrice);
        }
        // Rounded half up to two decimals: 12.345 gives "12.35", 12.5 gives "12.50", 0.0 gives "0.00".
        return StringUtil.money(dou_TotalPrice);
    }
    /**
     * 替换数据，并默认选中第一个数据
     */
    public void setDataDown(List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values) {
        // The list passed in is stored rather than copied, and setDataUp later appends into it.
        // Only the first entry is set to ValueNumber 1; the others lose isSelect but keep their
        // ValueNumber.
        this.values = values;
        for (int i = 0; i < this.values.size(); i++) {
            if (i == 0) {
                this.values.get(i).isSelect = true;
                this.values.get(i).ValueNumber = 1;
            } else {
                this.values.get(i).isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 在原有的列表上面增加数据
     */
    public void setDataUp(List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values) {
        // Appends without touching selection, so new items keep whatever isSelect and ValueNumber
        // they arrive with.
        this.values.addAll(values);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public ResponseServiceOrGoodsDetailBean.Sp.SP_Values getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewhold viewhold;
        if (convertView == null) {
            viewhold = new Viewhold();
            convertView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.item_servicedetail_grid_attribute_, null);
            viewhold.re_Description = (RelativeLayout) convertView.findViewById(R.id.re_Description);
            viewhold.tv_ValueName = (TextView) convertView.findViewById(R.id.tv_ValueName);
            viewhold.tv_ValuePrice = (TextView) convertView.findViewById(R.id.tv_ValuePrice);
            viewhold.re_Description.setOnClickListener(viewhold);
            convertView.setTag(viewhold);
        } else {
            viewhold = (Viewhold) convertView.getTag();
        }
        // Set on every bind because a recycled holder still carries the position of the row it
        // last showed, and onClick reads this field.
        viewhold.position = position;
        ViewGroup.LayoutParams layoutParams = viewhold.re_Description.getLayoutParams();
        // Cell width is a third of the screen width minus 60 dp, and height is a sixth of it. With
        // a 1080 px screen and 180 px for 60 dp, a cell is 300 by 150; integer division drops any
        // remainder.
        layoutParams.width = (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 60.0F)) * 1 / 3;
        layoutParams.height = (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 60.0F)) * 1 / 6;
        viewhold.re_Description.setLayoutParams(layoutParams);

        viewhold.tv_ValueName.setText(values.get(position).ValueName);
        viewhold.tv_ValuePrice.setText(values.get(position).ValuePrice+" 元");
        // Both branches set the background because a recycled cell may still show the other state.
        if (values.get(position).isSelect) {
            viewhold.re_Description.setBackground(activity.getResources().getDrawable(R.drawable.selected));
            // EditNum must parse as an int or NumberFormatException is thrown. This runs on every
            // redraw of the selected cell, not only on taps.
            switch (Integer.parseInt(values.get(position).EditNum)){
                case 0:
                    selectEvent.goneEvent();
                    break;
                case 1:
                    selectEvent.visibleEvent();
                    break;
            }
        } else {
            viewhold.re_Description.setBackground(activity.getResources().getDrawable(R.drawable.gray_white_bg_shape));
        }
        return convertView;
    }

    class Viewhold implements View.OnClickListener {
        public int position;
        public RelativeLayout re_Description;
        public TextView tv_ValueName;
        public TextView tv_ValuePrice;

        @Override
        public void onClick(View view) {
            // selected_Index calls notifyDataSetChanged, so when the grid redraws, getView may
            // fire the same callback again after this one.
            selected_Index(position);
            // 通知，调用相应的实现事件，而不是直接写到这里
            switch (Integer.parseInt(values.get(position).EditNum)){
                case 0:
                    selectEvent.goneEvent();
                    break;
                case 1:
                    selectEvent.visibleEvent();
                    break;
            }
        }
    }

}
