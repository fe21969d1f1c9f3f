/*
 * Shows one goods item as a single-row order list, with its first small picture, name, unit price
 * and quantity, and gives the totals for that item. setDataDown swaps in the bean; getAllCount and
 * getAllPrice read its count and SalePrice, so they reflect the last bean set. The row count is
 * fixed, so getItem and getView ignore the position they receive.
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
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;
import com.telmevo.tool.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;


// 商品订单清单适配器
public class GoodsOrderListByDirectorAdapter extends BaseAdapter{

	/**
	 * After setDataDown this is the caller's bean itself, so later changes to it show on the next
	 * redraw.
	 */
	private ResponseServiceOrGoodsDetailBean goodsBaseBean = new ResponseServiceOrGoodsDetailBean();
	private Activity activity;
	private DisplayImageOptions options;
	
	public GoodsOrderListByDirectorAdapter(Activity activity, DisplayImageOptions options) {
		super();
		this.activity = activity;
		this.options = options;
	}
	
	public void setDataDown(ResponseServiceOrGoodsDetailBean goodsBaseBean) {
		this.goodsBaseBean = goodsBaseBean;
		notifyDataSetChanged();
	}
	
	/**
	 * The held bean's count is the whole quantity, as the adapter holds a single item.
	 */
	public int getAllCount(){
		int all_Cunt = 0;
		all_Cunt = goodsBaseBean.count;
		return all_Cunt;
	}
	
	/**
	 * Total is count times SalePrice, rounded to two decimals. Example: 3 × 19.9 gives
	 * 59.699999999999996, returned as "59.70"; 2 × 5.0 gives 10.0, returned as "10.00"; 2000 ×
	 * 5999 gives "11998000.00". Throws if SalePrice is not numeric.
	 */
	public String getAllPrice(){
		double allPrice = 0.00;
		allPrice = goodsBaseBean.count *  Double.parseDouble(goodsBaseBean.SalePrice);
		
		String Price = StringUtil.money(allPrice);
		
		return Price;
	}

	@Override
	public int getCount() {
		// Fixed at one row whatever the bean holds.
		return 1;
	}

	@Override
	public ResponseServiceOrGoodsDetailBean getItem(int position) {
		return goodsBaseBean;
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

		ResponseServiceOrGoodsDetailBean bean = goodsBaseBean;

		// With no pictures an empty URI is passed, so the loader shows what the options set for an
		// empty URI instead of an image a recycled row still holds.
		if (goodsBaseBean.Picture.size() != 0) {
			ImageLoader.getInstance().displayImage(goodsBaseBean.Picture.get(0).SmallPicture, viewhold.image_Goods_Pic, options);
		}else {
			ImageLoader.getInstance().displayImage("", viewhold.image_Goods_Pic, options);
		}
		viewhold.tv_Goods_Name.setText(bean.Name);
		// The raw SalePrice string is shown, not formatted like getAllPrice; e.g. "19.9" displays
		// as "￥19.9".
		viewhold.tv_Goods_Price.setText("￥"+bean.SalePrice);
		// A count of 3 displays as "x 3".
		viewhold.tv_Goods_Number.setText("x"+" "+bean.count);
		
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
