/*
 * Fills a list or grid with brand rows, each showing the brand Name and a Logo loaded by Universal
 * Image Loader. Rows are recycled through a Viewhold stored in each view's tag, so the views are
 * looked up only when a row is first inflated.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmevo.R;
import com.telmevo.response.bean.ResponseGetClassifyBean;

import java.util.List;

// 商品分类--品牌适配器
public class GoodsClassifyBrandAdapter extends BaseAdapter {

	/**
	 * A null list is allowed and counts as 0 rows, but getItem and getView index into it without a
	 * check.
	 */
	private List<ResponseGetClassifyBean.GB> brandBeans;
	private Activity activity;
	private DisplayImageOptions options;

	public GoodsClassifyBrandAdapter(Activity activity, List<ResponseGetClassifyBean.GB> brandBeans) {
		super();
		this.activity = activity;
		this.brandBeans = brandBeans;
		// One placeholder drawable covers loading, empty URL and failure, and decoded logos are
		// cached in memory and on disk so scrolling back does not download them again.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.info_photo_img)
				.showImageForEmptyUri(R.drawable.info_photo_img)
				.showImageOnFail(R.drawable.info_photo_img)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	@Override
	public int getCount() {
		return brandBeans == null ? 0 : brandBeans.size();
	}

	@Override
	public ResponseGetClassifyBean.GB getItem(int position) {
		return brandBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold = null;
		// A null convertView means a fresh row that needs its views looked up. Otherwise the
		// holder saved in the tag is reused.
		if (convertView == null) {
			viewhold = new Viewhold();
			// Inflating with a null parent is what the InflateParams suppression above covers, so
			// the row's root layout params come from the list when it is added.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_goodsclassify_brand_, null);
			viewhold.flsc_Brand_Image = (ImageView) convertView
					.findViewById(R.id.flsc_Brand_Image);
			viewhold.flsc_Brand_Name = (TextView) convertView
					.findViewById(R.id.flsc_Brand_Name);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}

		ResponseGetClassifyBean.GB brandBean = brandBeans.get(position);
		viewhold.flsc_Brand_Name.setText(brandBean.Name);
		// Called for every bind, including recycled rows, so the ImageView is given the URL for
		// its current position and not the one it showed before.
		ImageLoader.getInstance().displayImage(brandBean.Logo, viewhold.flsc_Brand_Image, options);

		return convertView;
	}

	public final class Viewhold {
		public ImageView flsc_Brand_Image;
		public TextView flsc_Brand_Name;
	}

}
