/*
 * Builds the "我的" tab: it inflates its layout once, shows the logged-in member's mobile number,
 * loads a VIP code image and a service phone number over the network, and sends taps on its rows
 * to other activities. The host passes in its shared title views, which setTitle and titleControl
 * change. onCreateView calls initView before getMainMyselfData, because both response listeners
 * write into views that initView looks up. Each listener parses a ResponseBase and puts its data
 * field into the image view or the telephone text. With no network, a no-network layout replaces
 * the scroll view until the refresh button finds a connection.
 */
package com.telmevo.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.AboutActivity;
import com.telmevo.activity.person.FLDJFragmentActivity;
import com.telmevo.activity.person.FeedBackActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.activity.person.MyCommentListActivity;
import com.telmevo.activity.person.MyIntegralFragmentActivity;
import com.telmevo.activity.person.PersonInfoActivity;
import com.telmevo.activity.person.UsingHelpActivity;
import com.telmevo.request.bean.RequestGetVIPCodeBean;
import com.telmevo.request.bean.RequestGetconfigration;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.tool.Helper_SharedPreferences;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.ZDYDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * One instance serves as the click listener for every row, the logout text and the refresh button;
 * onClick tells them apart by view id.
 */
public class MainMySelfFragment extends Fragment implements View.OnClickListener {
	private TextView tilte_Back;
	private TextView tilte_Person_Centre;
	private TextView title_Name;
	private View mContentView;
	private ImageView image_VIP_;
	/**
	 * Rebuilt on each data request, so it always carries the login state at the time of that
	 * request.
	 */
	private RequestGetVIPCodeBean _Bean;
	/**
	 * Built once in initView and reused for every VIP image request.
	 */
	private DisplayImageOptions option;
	private ScrollView src;
	private TextView head_phonenumber;
	private RelativeLayout re_Person_Info;
	private RelativeLayout re_My_Integral;
	private RelativeLayout re_FLDj;
	private RelativeLayout re_My_Comment;
	private RelativeLayout re_Using_Help;
	private RelativeLayout re_About;
	private RelativeLayout re_FeedBack;
	private RelativeLayout re_KeFu;
	private TextView tv_Back_Login;
	/** 客服电话 */
	private TextView tv_Telephone;

	/** 无网络布局 */
	private View view_No_NetLayout;
	/** 刷新网络Button */
	private TextView tv_Refresh_Net;

	/**
	 * The title views belong to the host's layout, not to this fragment's view, so they are kept
	 * here for setTitle and titleControl to change.
	 */
	public MainMySelfFragment(TextView tilte_Back, TextView title_Name,
			TextView tilte_Person_Centre) {
		super();
		this.title_Name = title_Name;
		this.tilte_Back = tilte_Back;
		this.tilte_Person_Centre = tilte_Person_Centre;
	}

	/** 设置Title 标题 */
	public void setTitle() {
		title_Name.setText("我的");

	}

	/** 隐藏title 的返回和个人中心两个控件 */
	public void titleControl() {
		tilte_Back.setVisibility(View.GONE);
		tilte_Person_Centre.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in the field and reused, so the no-network check only runs
		// the first time a view is created; later calls return the same view with the logged-in
		// member's number and data fetched again.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_main_myself_,
					container, false);
			initView();
			if (!TApplication.getInstance().checkNetwork()) {
				view_No_NetLayout.setVisibility(View.VISIBLE);
				src.setVisibility(View.GONE);
			} else {
				view_No_NetLayout.setVisibility(View.GONE);
				src.setVisibility(View.VISIBLE);
				// 网络数据加载
				getMainMyselfData();
			}
		} else {
			// A cached view can still be attached to the container of an earlier creation; Android
			// throws when a view that already has a parent is added again, so it is detached
			// first.
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
			// Runs on every later creation, so the number shown follows any login or logout made
			// while the view was away.
			head_phonenumber.setText(TApplication.getInstance().loginbean().MobileNo);
			getMainMyselfData();
		}

		return mContentView;
	}

	private void getMainMyselfData() {
		// A logged-in member's ID goes into the request; otherwise the request carries the string
		// "0".
		if (UrlAddr.loginState()) {
			_Bean = new RequestGetVIPCodeBean(TApplication.getInstance()
					.loginbean().ID);
		} else {
			_Bean = new RequestGetVIPCodeBean("0");
		}
		// The two requests are independent and both listeners call dissmissProgressDialog, so
		// their responses may arrive in either order.
		TApplication.getInstance().getData(getActivity(),
				UrlAddr.requestUrl(UrlAddr.GET_VIP_CODE_, _Bean),
				new GetVipCodeResponseListener());
		// 获取电话
		RequestGetconfigration configBean = new RequestGetconfigration();
		// The configuration entry is picked by this CodeID; whatever its data field holds is shown
		// as the service phone number.
		configBean.CodeID = "115";
		TApplication.getInstance().getDataNoDialog(getActivity(),
				UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION,
						configBean), new GetConfigrationResponseListener());
	}

	/** 拿到返回的电话后进行显示 */
	class GetConfigrationResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// If data is null, TextView shows empty text, and the re_KeFu row then opens no dialog
			// because its check finds the text empty.
			tv_Telephone.setText(base.data);
		}
	}

	/** 获取VIP二维码图片 */
	class GetVipCodeResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// A null or empty URL shows the empty-uri image, and a failed load shows the fail
			// image; both are info_photo_img under the options built in initView.
			ImageLoader.getInstance().displayImage(base.data, image_VIP_,
					option);
		}

	}

	/** 初始化控件 */
	private void initView() {
		// Images are cached in memory and on disk, downsampled by powers of two and decoded as
		// RGB_565 at 2 bytes per pixel instead of 4; RoundedBitmapDisplayer(0) uses a corner
		// radius of zero.
		option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.info_photo_img)
				.showImageForEmptyUri(R.drawable.info_photo_img)
				.showImageOnFail(R.drawable.info_photo_img).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		src = (ScrollView) mContentView.findViewById(R.id.src);
		// 无网布局 获取控件
		view_No_NetLayout = mContentView.findViewById(R.id.view_No_NetLayout);
		// The refresh button is looked up inside the no-network layout rather than the whole view.
		tv_Refresh_Net = (TextView) view_No_NetLayout
				.findViewById(R.id.tv_Refresh_Net);
		tv_Refresh_Net.setOnClickListener(this);

		image_VIP_ = (ImageView) mContentView.findViewById(R.id.image_VIP_);

		re_Person_Info = (RelativeLayout) mContentView
				.findViewById(R.id.re_Person_Info);
		re_FLDj = (RelativeLayout) mContentView.findViewById(R.id.re_FLDj);
		re_My_Integral = (RelativeLayout) mContentView
				.findViewById(R.id.re_My_Integral);
		re_My_Comment = (RelativeLayout) mContentView
				.findViewById(R.id.re_My_Comment);
		re_About = (RelativeLayout) mContentView.findViewById(R.id.re_About);
		re_Using_Help = (RelativeLayout) mContentView
				.findViewById(R.id.re_Using_Help);
		re_FeedBack = (RelativeLayout) mContentView
				.findViewById(R.id.re_FeedBack);
		re_KeFu = (RelativeLayout) mContentView.findViewById(R.id.re_KeFu);
		head_phonenumber = (TextView) mContentView
				.findViewById(R.id.head_phonenumber);
		tv_Back_Login = (TextView) mContentView.findViewById(R.id.tv_Back_Login);
		// 获取 客服电话控件
		tv_Telephone = (TextView) mContentView.findViewById(R.id.tv_Telephone);

		re_Person_Info.setOnClickListener(this);
		re_FLDj.setOnClickListener(this);
		re_My_Integral.setOnClickListener(this);
		re_My_Comment.setOnClickListener(this);
		re_About.setOnClickListener(this);
		re_Using_Help.setOnClickListener(this);
		re_FeedBack.setOnClickListener(this);
		re_KeFu.setOnClickListener(this);
		tv_Back_Login.setOnClickListener(this);

		// Sets the number for the first creation; later creations set it again in onCreateView.
		head_phonenumber.setText(TApplication.getInstance().loginbean().MobileNo);
		// 二维码图片宽度为屏宽减去20dp 高度为宽度的5/8
		ViewGroup.LayoutParams layoutParams = image_VIP_.getLayoutParams();
		// For a 1080 px wide screen at density 3, 20dp is 60 px, so width is 1020 and height is
		// 1020 * 5 / 8 = 637 after integer division; multiplying before dividing keeps the
		// fraction from being lost early.
		layoutParams.width = ScreenUtils.getScreenWidth(getActivity())
				- ScreenUtils.dip2px(getActivity(), 20);
		layoutParams.height = (ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils
				.dip2px(getActivity(), 20)) * 5 / 8;
		image_VIP_.setLayoutParams(layoutParams);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This row, 我的积分 and 家粮豆 open their screen only when logged in and send the user to
		// LoginActivity otherwise.
		case R.id.re_Person_Info:// 点击进入 个人资料 信息
			// 判断是否登录
			if (UrlAddr.loginState()) {
				getActivity().startActivity(
						new Intent(getActivity(), PersonInfoActivity.class));
			} else {
				getActivity().startActivity(
						new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.re_My_Integral:// 点击进入 我的积分
			// 判断是否登录
			if (UrlAddr.loginState()) {
				getActivity().startActivity(
						new Intent(getActivity(),
								MyIntegralFragmentActivity.class));
			} else {
				getActivity().startActivity(
						new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.re_FLDj:// 点击进入家粮豆
			// 判断是否登录
			if (UrlAddr.loginState()) {
				getActivity().startActivity(
						new Intent(getActivity(), FLDJFragmentActivity.class));
			} else {
				getActivity().startActivity(
						new Intent(getActivity(), LoginActivity.class));
			}

			break;
		// This row and the three after it open without any login check.
		case R.id.re_My_Comment:// 我的评价
			getActivity().startActivity(
					new Intent(getActivity(), MyCommentListActivity.class));
			break;
		case R.id.re_About:// 关于家邦
			getActivity().startActivity(
					new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.re_Using_Help:// 使用帮助
			getActivity().startActivity(
					new Intent(getActivity(), UsingHelpActivity.class));
			break;
		case R.id.re_FeedBack:// 意见反馈
			getActivity().startActivity(
					new Intent(getActivity(), FeedBackActivity.class));
			break;
		case R.id.re_KeFu:// 客服电话
			// 客服电话不为空才能点击
			if (!TextUtils.isEmpty(tv_Telephone.getText().toString())) {
				ZDYDialog.Builder builder_KeFu = new ZDYDialog.Builder(
						getActivity());
				builder_KeFu.setMessage("确认拔打此电话: "
						+ tv_Telephone.getText().toString() + " 吗？");
				builder_KeFu.setTitle("提示");
				builder_KeFu.setPositiveButton("呼叫",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_CALL dials at once without the dialer confirming, which
								// needs the CALL_PHONE permission; the number is read from the
								// view when the button is pressed.
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:"
														+ tv_Telephone
																.getText()
																.toString()));
								// Goes through the fragment's own startActivity rather than
								// getActivity().startActivity.
								startActivity(intent);
								dialog.dismiss();
							}
						});

				builder_KeFu.setNegativeButton(getResources().getString(
						R.string.cancel),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder_KeFu.create().show();
			}
			break;
		case R.id.tv_Back_Login:// 退出登录
		{
			ZDYDialog.Builder builder_Back_Login = new ZDYDialog.Builder(
					getActivity());
			builder_Back_Login.setMessage("确认退出登录吗？");
			builder_Back_Login.setTitle("提示");
			builder_Back_Login.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 1 清除sharedPreferences 里面的 登录信息
							Helper_SharedPreferences.clear_sharePref(
									"login_bean", getActivity()
											.getApplicationContext());
							// 2 发送退出登录广播
							getActivity().sendBroadcast(
									new Intent(
											"com.telmevo.activity.main.MeetingFourFragment"));
							dialog.dismiss();
						}
					});

			builder_Back_Login.setNegativeButton(
					getResources().getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder_Back_Login.create().show();
		}
			break;
		case R.id.tv_Refresh_Net:
			// 判断有无网
			if (TApplication.getInstance().checkNetwork()) {
				view_No_NetLayout.setVisibility(View.GONE);
				src.setVisibility(View.VISIBLE);
				getMainMyselfData();
			} else {
				view_No_NetLayout.setVisibility(View.VISIBLE);
				src.setVisibility(View.GONE);
				ToastUtil.showToast(
						getResources().getString(R.string.check_Net));
			}
			break;
		default:
			break;
		}
	}
}
