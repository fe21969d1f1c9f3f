/*
 * Shows the VIP page: once its view is inflated it either reveals a no-network layout or sends one
 * request for the VIP image and six configuration requests whose replies fill the page's texts.
 * Each configuration reply is routed by the code its listener was built with, so the replies can
 * land in any order. The hosting screen supplies its title views through the constructor and calls
 * setTitle and titleControl to adjust them. Tapping the refresh text repeats the network check and
 * the requests, and tapping the service row opens a confirm dialog that calls the number on
 * screen.
 */
package com.telmevo.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.request.bean.RequestGetVIPCodeBean;
import com.telmevo.request.bean.RequestGetconfigration;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.ZDYDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MainVipFragment extends Fragment implements android.view.View.OnClickListener {

	private View mContentView, view_No_NetLayout;
	/**
	 * Built once in initView and then reused by the VIP image listener whenever a reply arrives.
	 */
	private DisplayImageOptions option;
	private RequestGetVIPCodeBean _Bean;

	private RelativeLayout re_KeFu;
	private TextView tilte_Back, tilte_Person_Centre;
	private ImageView image_VIP_;
	private TextView tv_Refresh_Net, vip_Description_One, vip_Description_Two,
	title_Name,vip_Title_One, vip_Title_Two, tv_Tel_, tv_Time_;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without attaching (false) because the Fragment adds the returned
		// view to the container itself.
		mContentView = inflater.inflate(R.layout.fragment_main_vip_, container,
				false);
		// initView has to run first, because both branches below change the visibility of
		// view_No_NetLayout, which initView looks up.
		initView();
		if (!TApplication.getInstance().checkNetwork()) {
			view_No_NetLayout.setVisibility(View.VISIBLE);
		} else {
			view_No_NetLayout.setVisibility(View.GONE);
			getMyselfData();
		}

		return mContentView;
	}

	private void initView() {
		// The same placeholder drawable covers loading, empty URI and failure; images are cached
		// in memory and on disc, subsampled by powers of two and decoded as RGB_565 at two bytes
		// per pixel, and the rounding radius of 0 keeps the corners square.
		option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.info_photo_img)
				.showImageForEmptyUri(R.drawable.info_photo_img)
				.showImageOnFail(R.drawable.info_photo_img).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		view_No_NetLayout = mContentView.findViewById(R.id.view_No_NetLayout);
		image_VIP_ = (ImageView) mContentView.findViewById(R.id.image_VIP_);
		
		// The refresh text sits inside the no-network layout, so it is looked up there and not in
		// the whole content view.
		tv_Refresh_Net = (TextView) view_No_NetLayout
				.findViewById(R.id.tv_Refresh_Net);
		tv_Refresh_Net.setOnClickListener(this);
		re_KeFu = (RelativeLayout) mContentView.findViewById(R.id.re_KeFu);
		re_KeFu.setOnClickListener(this);

		vip_Description_One = (TextView) mContentView
				.findViewById(R.id.vip_Description_One);
		vip_Description_Two = (TextView) mContentView
				.findViewById(R.id.vip_Description_Two);
		vip_Title_One = (TextView) mContentView.findViewById(R.id.vip_Title_One);
		vip_Title_Two = (TextView) mContentView.findViewById(R.id.vip_Title_Two);
		
		tv_Tel_ = (TextView) mContentView.findViewById(R.id.tv_Tel_);
		tv_Time_ = (TextView) mContentView.findViewById(R.id.tv_Time_);

		// The image fills the screen width minus 20dp with a 5:8 height; for example a 1080px
		// screen at density 3 gives 1080 - 60 = 1020 wide and 1020 * 5 / 8 = 637 high after
		// integer division.
		ViewGroup.LayoutParams layoutParams = image_VIP_
				.getLayoutParams();
		layoutParams.width = ScreenUtils.getScreenWidth(getActivity())
				- ScreenUtils.dip2px(getActivity(), 20);
		layoutParams.height = (ScreenUtils.getScreenWidth(getActivity())
				- ScreenUtils.dip2px(getActivity(), 20)) * 5 / 8;
		image_VIP_.setLayoutParams(layoutParams);

	}

	private void getMyselfData() {
		// A logged-in user sends their member ID, and anyone else sends "0".
		if (UrlAddr.loginState()){
			_Bean = new RequestGetVIPCodeBean(TApplication.getInstance().loginbean().ID);
		}else{
			_Bean = new RequestGetVIPCodeBean("0");
		}
			
		
		// This is the only reply listener that calls TApplication.dissmissProgressDialog; the
		// configuration requests below go through getDataNoDialog.
		TApplication.getInstance().getData(
				getActivity(),
				UrlAddr.requestUrl(UrlAddr.GET_VIP_CODE_, _Bean),
				new GetVipCodeResponseListener());
		
		// Each configuration request carries a CodeID, and its listener is built with the same
		// code, so the reply is written to the view that matches that code.
		RequestGetconfigration _Bean_1= new RequestGetconfigration();
		_Bean_1.CodeID="114";
		TApplication.getInstance().getDataNoDialog(
				getActivity(),
				UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, _Bean_1),
				new GetConfigrationResponseListener("114"));
		
		RequestGetconfigration _Bean_2= new RequestGetconfigration();
		_Bean_2.CodeID="115";
		TApplication.getInstance().getDataNoDialog(
				getActivity(),
				UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, _Bean_2),
				new GetConfigrationResponseListener("115"));
		
		RequestGetconfigration _Bean_3= new RequestGetconfigration();
		_Bean_3.CodeID="107";
		TApplication.getInstance().getDataNoDialog(
				getActivity(),
				UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, _Bean_3),
				new GetConfigrationResponseListener("107"));
		
		RequestGetconfigration _Bean_4= new RequestGetconfigration();
		_Bean_4.CodeID="108";
		TApplication.getInstance().getDataNoDialog(
				getActivity(),
				UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, _Bean_4),
				new GetConfigrationResponseListener("108"));
		
		RequestGetconfigration _Bean_5= new RequestGetconfigration();
		_Bean_5.CodeID="129";
		TApplication.getInstance().getDataNoDialog(
				getActivity(),
				UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, _Bean_5),
				new GetConfigrationResponseListener("129"));
		
		RequestGetconfigration _Bean_6= new RequestGetconfigration();
		_Bean_6.CodeID="130";
		TApplication.getInstance().getDataNoDialog(
				getActivity(),
				UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, _Bean_6),
				new GetConfigrationResponseListener("130"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Refresh_Net:
			// This repeats the check from onCreateView and adds a toast when there is still no
			// network.
			if (!TApplication.getInstance().checkNetwork()) {
				view_No_NetLayout.setVisibility(View.VISIBLE);
				ToastUtil.showToast(getResources().getString(R.string.check_Net));
			} else {
				view_No_NetLayout.setVisibility(View.GONE);
				getMyselfData();
			}
			break;

		case R.id.re_KeFu:
			ZDYDialog.Builder builder_KeFu = new ZDYDialog.Builder(getActivity());
			builder_KeFu.setMessage("确认拔打此电话吗？");
			// The dialog title and the call intent below both take the number the row shows.
			builder_KeFu.setTitle(tv_Tel_.getText().toString());
			// ACTION_CALL dials the number at once, without stopping at the dialer screen.
			builder_KeFu.setPositiveButton("呼叫",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 直接拨打客服电话
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + tv_Tel_.getText()));
							startActivity(intent);
							dialog.dismiss();
						}
					});

			builder_KeFu.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder_KeFu.create().show();
			break;

		default:
			break;
		}

	}

	/**
	 * Parses the reply into ResponseBase and passes its data string to ImageLoader as the image
	 * URI, using the shared options.
	 */
	class GetVipCodeResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			
			ImageLoader.getInstance().displayImage(base.data, image_VIP_, option);

		}
	}
	
	
	/**
	 * One instance is made per configuration request, and the code it holds picks which view the
	 * reply's data fills.
	 */
	class GetConfigrationResponseListener implements Response.Listener<String> {
		private String code; 
		
		public GetConfigrationResponseListener(String code) {
			super();
			this.code = code;
		}

		@Override
		public void onResponse(String response) {
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// The code is parsed as an int on each reply, and a code that has no case below is
			// ignored.
			switch (Integer.parseInt(code)) {
			case 107:
				// Every "<br />" in the text is removed before it is shown; codes 107 and 108 are
				// the only ones cleaned this way.
				vip_Description_One.setText(base.data.replace("<br />", ""));
				break;
			case 108:
				vip_Description_Two.setText(base.data.replace("<br />", ""));
				break;
			case 114:
				// The hours text is shown after a fixed prefix.
				tv_Time_.setText("客服工作时间："+base.data);
				break;
			case 115:
				// The number set here is read again later, when the call dialog is built and when
				// the call intent is made.
				tv_Tel_.setText(base.data);
				break;
				
			case 129:
				vip_Title_One.setText(base.data);
				break;
			case 130:
				vip_Title_Two.setText(base.data);
				break;
			}
		}
	}
	
	/**
	 * The title views are saved here so that setTitle and titleControl can change them later.
	 */
	public MainVipFragment(TextView tilte_Back, TextView title_Name,
			TextView tilte_Person_Centre) {
		this.title_Name = title_Name;
		this.tilte_Back = tilte_Back;
		this.tilte_Person_Centre = tilte_Person_Centre;
	}

	public void setTitle() {
		title_Name.setText("优惠政策");
	}

	public void titleControl() {
		tilte_Back.setVisibility(View.GONE);
		tilte_Person_Centre.setVisibility(View.GONE);
	}
}
