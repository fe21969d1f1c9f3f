/*
 * Lists the cart items being ordered, each row with a small picture, goods name, unit price and
 * quantity, and derives order totals from the same list. setDataDown swaps in the list;
 * getAllCount, getAllPrice and getSalaProAppen all read it, so they reflect the last list set.
 * Count and SalePrice are held as strings and parsed again on each call, so a non-numeric value
 * throws NumberFormatException there.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.response.bean.ResponseGetShoppingCarListBean;
import com.telmevo.tool.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

// 商品订单清单适配器
public class GoodsOrderListByShoppingCarAdapter extends BaseAdapter{

	private List<ResponseGetShoppingCarListBean> shoppingCarListBeans = new ArrayList<ResponseGetShoppingCarListBean>();
	private Activity activity;
	private DisplayImageOptions options;
	
	public GoodsOrderListByShoppingCarAdapter(Activity activity, DisplayImageOptions options) {
		super();
		this.activity = activity;
		this.options = options;
	}
	
	public void setDataDown(List<ResponseGetShoppingCarListBean> shoppingCarListBeans) {
		this.shoppingCarListBeans = shoppingCarListBeans;
		notifyDataSetChanged();
	}
	
	/**
	 * Sums the parsed Count of every item; e.g. counts "2", "1" and "3" give 6, and an empty list
	 * gives 0.
	 */
	public int getAllCount(){
		int all_Cunt = 0;
		for (int i = 0; i < shoppingCarListBeans.size(); i++) {
			all_Cunt += Integer.parseInt(shoppingCarListBeans.get(i).Count);
		}
		return all_Cunt;
	}
	
	/**
	 * Sums Count × SalePrice over all items, then rounds to two decimals. Example: items 2 × 1.5
	 * and 1 × 0.25 give 3.25, returned as "3.25"; a total of 7.0 returns "7.00", one of 1.2E7
	 * "12000000.00".
	 */
	public String getAllPrice(){
		double allPrice = 0.00;
		for (int i = 0; i < shoppingCarListBeans.size(); i++) {
			// Each int count times double price is added in double, so the sum can carry binary
			// rounding error until StringUtil.money formats it.
			allPrice += Integer.parseInt(shoppingCarListBeans.get(i).Count) * Double.parseDouble(shoppingCarListBeans.get(i).SalePrice);
		}
		
		String Price = StringUtil.money(allPrice);
		
		return Price;
	}
	
	/**
	 * Joins every CartID with commas; e.g. IDs 11, 12 and 15 give "11,12,15". The substring cuts
	 * the trailing comma, and the empty case returns "" first because substring(0, -1) on an empty
	 * buffer would throw.
	 */
	public String getSalaProAppen() {
		StringBuffer stringBuffer = new StringBuffer("");
		if (shoppingCarListBeans.size() != 0) {
			for (int i = 0; i < shoppingCarListBeans.size(); i++) {
				stringBuffer.append(shoppingCarListBeans.get(i).CartID+",");
			}
			return stringBuffer.toString().substring(0, stringBuffer.toString().length()-1);
		}else {
			return "";
		}
	}

	@Override
	public int getCount() {
		return shoppingCarListBeans.size();
	}

	@Override
	public ResponseGetShoppingCarListBean getItem(int position) {
		return shoppingCarListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold = null;
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_goods_order_list_, null);
			viewhold.li_All_ = (LinearLayout) convertView.findViewById(R.id.li_All_);
			viewhold.image_Goods_Pic = (ImageView) convertView
					.findViewById(R.id.image_Goods_Pic);
			viewhold.tv_Goods_Name = (TextView) convertView
					.findViewById(R.id.tv_Goods_Name);
			viewhold.tv_Goods_Price = (TextView) convertView
					.findViewById(R.id.tv_Goods_Price);
			viewhold.tv_Goods_Price = (TextView) convertView
					.findViewById(R.id.tv_Goods_Price);
			viewhold.tv_Goods_Number = (TextView) convertView
					.findViewById(R.id.tv_Goods_Number);
			// The holder itself is the listener; it is bound once when the row is inflated.
			viewhold.li_All_.setOnClickListener(viewhold);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		ResponseGetShoppingCarListBean bean = shoppingCarListBeans
				.get(position);

		// Loading on every call replaces the picture a recycled row showed for its earlier item.
		ImageLoader.getInstance().displayImage(bean.SmallPicture, viewhold.image_Goods_Pic, options);
		viewhold.tv_Goods_Name.setText(bean.GoodsName);
		viewhold.tv_Goods_Price.setText("￥"+bean.SalePrice);
		// A Count of "2" displays as "x 2".
		viewhold.tv_Goods_Number.setText("x"+" "+bean.Count);
		
		return convertView;
	}
	
	public final class Viewhold implements View.OnClickListener{
		public LinearLayout li_All_;
		public ImageView image_Goods_Pic;
		public TextView tv_Goods_Name;
		public TextView tv_Goods_Price;
		public TextView tv_Goods_Number;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.li_All_:
				break;

			default:
				break;
			}
		}
	}

}
