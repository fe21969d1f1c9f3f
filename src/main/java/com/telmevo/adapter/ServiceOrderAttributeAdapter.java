/*
 * Lists the attribute values chosen for an order, one row per value under a shared service name,
 * and turns the same list into the strings an order needs. setDataDown replaces the list and
 * setDataUp appends to it; neither changes the items. Both string builders walk the list in order,
 * so positions in their outputs line up with each other and with the rows.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderAttributeAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Shown unchanged on every row.
     */
    private String serviceName;

    public ServiceOrderAttributeAdapter(Activity activity, String serviceName) {
        this.activity = activity;
        this.serviceName = serviceName;
    }

    /**
     * Replaced by setDataDown with the caller's own list, which setDataUp then appends into.
     */
    private List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values = new ArrayList<>();

    /**
     * 替换列表数据
     */
    public void setDataDown(List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values) {
        this.values = values;
        notifyDataSetChanged();
    }

    /**
     * 在原有的列表上面增加数据
     */
    public void setDataUp(List<ResponseServiceOrGoodsDetailBean.Sp.SP_Values> values) {
        this.values.addAll(values);
        notifyDataSetChanged();
    }

    /**
     * 拼接订单的价格
     */
    public String getOrderPriceAppened() {
        StringBuffer str_Price = new StringBuffer("");
        for (int i = 0; i < values.size(); i++) {
            str_Price.append(values.get(i).ValuePrice + ":");
        }
        // Drops the trailing colon, so prices "10" and "20.5" give "10:20.5". The list must not be
        // empty: an empty buffer turns this into substring(0, -1), which throws
        // StringIndexOutOfBoundsException.
        return str_Price.toString().substring(0, str_Price.toString().length() - 1);
    }

    /**
     * 拼接订单的id_数量
     */
    public String getOrderProNumberAppened() {
        StringBuffer str_Pro = new StringBuffer("");
        StringBuffer str_Number = new StringBuffer("");
        for (int i = 0; i < values.size(); i++) {
            str_Pro.append(values.get(i).ValueID + ":");
            str_Number.append(values.get(i).ValueNumber + ":");
        }
        // IDs and counts are joined separately and then glued with an underscore, so IDs 3 and 7
        // with counts 1 and 2 give "3:7_1:2". The same non-empty rule as for prices applies to
        // both halves.
        return str_Pro.toString().substring(0, str_Pro.toString().length() - 1) + "_" + str_Number.toString().substring(0, str_Number.toString().length() - 1);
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_serviceorder_attribute_, null);
            viewhold.tv_ServiceName = (TextView) convertView.findViewById(R.id.tv_ServiceName);
            viewhold.tv_ValueName = (TextView) convertView.findViewById(R.id.tv_ValueName);
            viewhold.tv_ValuePrice = (TextView) convertView.findViewById(R.id.tv_ValuePrice);
            convertView.setTag(viewhold);
        } else {
            viewhold = (Viewhold) convertView.getTag();
        }
        viewhold.tv_ServiceName.setText(serviceName);
        viewhold.tv_ValueName.setText(values.get(position).ValueName);
        // Shows price and count as text, for example "10 x 2"; no product is computed.
        viewhold.tv_ValuePrice.setText(values.get(position).ValuePrice + " x " + values.get(position).ValueNumber);

        return convertView;
    }

    /**
     * Holds a row's text views so that a recycled row skips the findViewById lookups.
     */
    public final class Viewhold {
        public TextView tv_ServiceName;
        public TextView tv_ValueName;
        public TextView tv_ValuePrice;
    }

}
