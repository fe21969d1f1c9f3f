/*
 * Shows goods two per row. Each list entry is a Pair whose first half fills the left cell and
 * whose second half fills the right cell. setDataDown replaces the rows and setDataUp appends
 * more; both copy the given pairs into the adapter's own list and then redraw. The constructor
 * builds the image options and reads the display width once, and getView uses that width at
 * inflation to size both cell images to about half the screen. Viewhold caches both cells' views,
 * records the row position on each bind, and opens GWSC_Goods_DetailActivity with the ID of the
 * goods on the tapped side.
 */
package com.telmevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.R;
import com.telmevo.activity.gwsc.GWSC_Goods_DetailActivity;
import com.telmevo.response.bean.ResponseGoodsListBean;
import com.telmevo.tool.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GWSC_HomePage_GoodsAdapter extends BaseAdapter {

	private Activity activity;
	private DisplayImageOptions options;

	public GWSC_HomePage_GoodsAdapter(Activity activity) {
		this.activity = activity;
		// info_photo_img is shown while an image loads, when its URI is empty, and when loading
		// fails. Images are cached in memory and on disc, decoded at a power-of-two sample size in
		// RGB_565, and drawn with a corner radius of 0.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.info_photo_img)
				.showImageForEmptyUri(R.drawable.info_photo_img)
				.showImageOnFail(R.drawable.info_photo_img).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		// Read once here and kept in displayWidth; later getView calls keep using this value even
		// if the display size changes.
		displayWidth = windowManager.getDefaultDisplay().getWidth();

	}

	private WindowManager windowManager;
	private int displayWidth ;
	
	
	/**
	 * Each entry is one visual row; a null half hides that cell.
	 */
	private List<Pair<ResponseGoodsListBean, ResponseGoodsListBean>> list = new ArrayList<>();

	public void setDataDown(List<Pair<ResponseGoodsListBean, ResponseGoodsListBean>> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void setDataUp(List<Pair<ResponseGoodsListBean, ResponseGoodsListBean>> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The pattern prints at least one integer digit and exactly two decimals, so "12.5"
		// becomes 12.50 and "0.456" becomes 0.46.
		DecimalFormat df = new DecimalFormat("######0.00");
		Viewhold viewhold;
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity.getBaseContext())
					.inflate(R.layout.item_gwsc_homepage_goods_, null);

			viewhold.left_Goods_layout = (LinearLayout) convertView
					.findViewById(R.id.left_Goods_layout);
			viewhold.right_Goods_layout = (LinearLayout) convertView
					.findViewById(R.id.right_Goods_layout);

			viewhold.left_Goods_Image = (ImageView) convertView
					.findViewById(R.id.left_Goods_Image);
			viewhold.right_Goods_Image = (ImageView) convertView
					.findViewById(R.id.right_Goods_Image);

			
			viewhold.left_Goods_Name = (TextView) convertView
					.findViewById(R.id.left_Goods_Name);
			viewhold.right_Goods_Name = (TextView) convertView
					.findViewById(R.id.right_Goods_Name);

			viewhold.left_Goods_Price = (TextView) convertView
					.findViewById(R.id.left_Goods_Price);
			viewhold.right_Goods_Price = (TextView) convertView
					.findViewById(R.id.right_Goods_Price);

			// Done only at inflation because recycled rows keep their params. The width subtracts
			// dip2px(activity, 11) and the height subtracts dip2px(activity, 10) before halving;
			// with a 1080-pixel display and results of 33 and 30, the image is 523 by 525 pixels
			// because integer division drops the half.
			LayoutParams layoutParamsLeft = viewhold.left_Goods_Image.getLayoutParams();
			layoutParamsLeft.width=(displayWidth-ScreenUtils.dip2px(activity,11))*1/2;
			layoutParamsLeft.height=(displayWidth-ScreenUtils.dip2px(activity,10))*1/2;
			viewhold.left_Goods_Image.setLayoutParams(layoutParamsLeft);
			
			LayoutParams layoutParamsRight = viewhold.right_Goods_Image.getLayoutParams();
			layoutParamsRight.width=(displayWidth-ScreenUtils.dip2px(activity,11))*1/2;
			layoutParamsRight.height=(displayWidth-ScreenUtils.dip2px(activity,10))*1/2;
			viewhold.right_Goods_Image.setLayoutParams(layoutParamsRight);
			
			
			// Both cells share the Viewhold listener, which tells them apart by view id.
			viewhold.left_Goods_layout.setOnClickListener(viewhold);
			viewhold.right_Goods_layout.setOnClickListener(viewhold);

			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		// Updated on each bind so that the listener, which is set once at inflation, reads the
		// pair now shown in a recycled row.
		viewhold.position = position;
		
		Pair<ResponseGoodsListBean, ResponseGoodsListBean> pair = list.get(position);
		
		// When the pair is null, both cells keep whatever the recycled row last showed.
		if (pair!=null) {
			
			ResponseGoodsListBean leftData = pair.first;
			ResponseGoodsListBean rightData = pair.second;
			
			if (leftData!=null) {
				
				viewhold.left_Goods_layout.setVisibility(View.VISIBLE);
				viewhold.left_Goods_Name.setText(leftData.Name);
				viewhold.left_Goods_Price.setText(
						"\uffe5"+df.format(Double.parseDouble(leftData.SalePrice)));
				ImageLoader.getInstance().displayImage(leftData.SmallPicture,
						viewhold.left_Goods_Image, options);
				
			}else {
				// INVISIBLE rather than GONE keeps the cell's space, so a lone left item stays in
				// the left column. A view that is not visible also gets no touch events, so a
				// hidden half is not tapped.
				viewhold.left_Goods_layout.setVisibility(View.INVISIBLE);
			}
			
			if (rightData!=null) {
				
				viewhold.right_Goods_layout.setVisibility(View.VISIBLE);
				viewhold.right_Goods_Name.setText(rightData.Name);
				viewhold.right_Goods_Price.setText(
						"\uffe5"+df.format(Double.parseDouble(rightData.SalePrice)));
				ImageLoader.getInstance().displayImage(rightData.SmallPicture,
						viewhold.right_Goods_Image, options);
			}else {
				viewhold.right_Goods_layout.setVisibility(View.INVISIBLE);
			}
			
		}
		
		
		return convertView;
	}

	public final class Viewhold implements OnClickListener {

		int position;

		LinearLayout left_Goods_layout;
		LinearLayout right_Goods_layout;

		ImageView left_Goods_Image;
		ImageView right_Goods_Image;
		
		TextView left_Goods_Name;
		TextView right_Goods_Name;
		
		TextView left_Goods_Price;
		TextView right_Goods_Price;

		@Override
		public void onClick(View v) {
			// Each side opens the detail screen with only that goods' ID, passed as the
			// "extral_Goods_Id" string extra.
			switch (v.getId()) {
			case R.id.left_Goods_layout:
				Bundle left_Bundle = new Bundle();
				left_Bundle.putString("extral_Goods_Id",
						list.get(position).first.ID);
				Intent left_intent = new Intent(activity,
						GWSC_Goods_DetailActivity.class);
				left_intent.putExtras(left_Bundle);
				activity.startActivity(left_intent);
				break;
			case R.id.right_Goods_layout:
				Bundle right_Bundle = new Bundle();
				right_Bundle.putString("extral_Goods_Id",
						list.get(position).second.ID);
				Intent right_intent = new Intent(activity,
						GWSC_Goods_DetailActivity.class);
				right_intent.putExtras(right_Bundle);
				activity.startActivity(right_intent);
				break;
			default:
				break;
			}
		}

	}

}
