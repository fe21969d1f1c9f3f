/*
 * Shows one trade-in record. The ID and name arrive as intent extras; the name becomes the title,
 * and the ID is sent in a detail request whose reply fills the text fields and picture through
 * fillData. Tapping tv_FLSC opens FLSCBrandListActivity when the network check passes.
 */
package com.telmevo.activity.service;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.flsc.FLSCBrandListActivity;
import com.telmevo.request.bean.RequestOldChangeNewDetailBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseOldChangeNewDetailBean;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class OldChangeNewDetailsActivity extends BaseSwipeActivity implements View.OnClickListener{

	/**
	 * Both are public and are set once from the launching intent in initViews; nothing else here
	 * writes them.
	 */
	public String extral_ID,extral_Name;
	
	private TextView tv_CreateTime,tv_Type,tv_Brand,tv_Use,tv_FLSC;
	
	private ImageView image_Picture;
	
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_old_change_new_details_;
	}

	@Override
	protected void initViews() {

		// Read in initViews because initBusiness uses both to set the title and build the request;
		// a missing extra leaves the value null.
		extral_ID = getIntent().getStringExtra("extral_ID");
		extral_Name = getIntent().getStringExtra("extral_Name");
		
		tv_CreateTime = getTextView(R.id.tv_CreateTime);
		tv_Type = getTextView(R.id.tv_Type);
		tv_Brand = getTextView(R.id.tv_Brand);
		tv_Use = getTextView(R.id.tv_Use);
		tv_FLSC = getTextView(R.id.tv_FLSC);
		image_Picture = getImageView(R.id.image_Picture);
		
		//设置图片宽高
		ViewGroup.LayoutParams layoutParams = image_Picture.getLayoutParams();
		// Same sizing as the add screen: the width is the screen width minus 30dp and the height
		// is 5/8 of it, so 990px wide gives 618px high.
		layoutParams.width = ScreenUtils.getScreenWidth(OldChangeNewDetailsActivity.this)-ScreenUtils.dip2px(OldChangeNewDetailsActivity.this, 30);
		layoutParams.height = (ScreenUtils.getScreenWidth(OldChangeNewDetailsActivity.this)-ScreenUtils.dip2px(OldChangeNewDetailsActivity.this, 30))*5/8;
		image_Picture.setLayoutParams(layoutParams);
	}

	@Override
	protected void initBusiness() {
		setTitleName(extral_Name);
		
		RequestOldChangeNewDetailBean changeNewDetailBean = new RequestOldChangeNewDetailBean(extral_ID);
		// The reply goes to GetOldChangeNewDetailsResponseListener, which dismisses the shared
		// progress dialog before parsing.
		TApplication.getInstance().getData(OldChangeNewDetailsActivity.this, UrlAddr.requestUrl(UrlAddr.OLD_CHANGE_NEW_DETAIl_, changeNewDetailBean), new GetOldChangeNewDetailsResponseListener());
	}

	@Override
	protected void initEvents() {
		tv_FLSC.setOnClickListener(this);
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

	//获取以旧换新信息详情响应监听器
	class GetOldChangeNewDetailsResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			List<ResponseOldChangeNewDetailBean> newDetailBeans = JSON.parseArray(responseBase.data, ResponseOldChangeNewDetailBean.class);
			// The detail comes back as an array; only the first element is shown, and an empty
			// array or a reply without data leaves the fields blank.
			if(newDetailBeans != null && newDetailBeans.size() >= 1 ){
				fillData(newDetailBeans.get(0));
			}
		}
	}
	
	/**
	 * Copies each text field straight into its view and loads Picture through ImageLoader with the
	 * base activity's image options, into the 8:5 frame sized in initViews.
	 */
	public void fillData(ResponseOldChangeNewDetailBean detailBean){
		tv_CreateTime.setText(detailBean.CreateTime);
		tv_Type.setText(detailBean.Type);
		tv_Brand.setText(detailBean.Brand);
		tv_Use.setText(detailBean.Used);
		
		ImageLoader.getInstance().displayImage(detailBean.Picture, image_Picture, getImageOption(),new SimpleImageLoadingListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_FLSC:
			// The brand list opens only when checkNetwork passes; otherwise the check_Net string
			// is toasted and nothing starts.
			if (TApplication.getInstance().checkNetwork()) {
				Intent intent = new Intent(OldChangeNewDetailsActivity.this, FLSCBrandListActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showToast(getResources().getString(R.string.check_Net));
			}
			break;

		default:
			break;
		}
	}
}
