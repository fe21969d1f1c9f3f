/*
 * Shows the app's home page: a banner carousel across the top and seven service tiles below it,
 * all filled from server data. onCreateView inflates the layout once, wires up views in initView
 * and, if the network check passes, calls getMainPageData. That method fires two requests, and
 * their listener classes fill the carousel and the tiles when the responses arrive. The
 * description listener also stores one_Value, two_Value and three_Value, which onClick later
 * passes to the activities opened by the first three tiles. Banner taps go through onSliderClick,
 * which reads the bean stored on each slide and picks a destination from its JumpType.
 */
package com.telmevo.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.flsc.FLSCBrandListActivity;
import com.telmevo.activity.flsc.JFDHBrandListActivity;
import com.telmevo.activity.gwsc.GWSCFragmentActivity;
import com.telmevo.activity.gwsc.GWSC_Goods_DetailActivity;
import com.telmevo.activity.service.AirServiceListActivity;
import com.telmevo.activity.service.AllServiceListActivity;
import com.telmevo.activity.service.JiaZhengActivity;
import com.telmevo.activity.service.ServiceDetailActivity;
import com.telmevo.adv.viewpage.reversal.BaseSliderView;
import com.telmevo.adv.viewpage.reversal.SliderLayout;
import com.telmevo.adv.viewpage.reversal.TextSliderView_ischang;
import com.telmevo.request.bean.RequestBannerAdvListBean;
import com.telmevo.request.bean.RequestGetAPPHomeDes;
import com.telmevo.response.bean.ResponseBannerAdvListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetAPPHomeDes;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Handles both its own view clicks and taps on carousel slides. The three title-bar views come
 * from the host through the constructor, not from this fragment's layout.
 */
public class MainPageFragment extends Fragment implements BaseSliderView.OnSliderClickListener, View.OnClickListener{

	/**
	 * Declared as RelativeLayout but cast to SliderLayout wherever slides or the indicator are
	 * set, so the layout element with id viewflow must be a SliderLayout or those casts fail.
	 */
	private RelativeLayout viewflow;
	/**
	 * mContentView is kept across view re-creation so the inflated page and its loaded data
	 * survive. view_No_NetLayout is the overlay shown when the network check fails.
	 */
	private View mContentView, view_No_NetLayout;
	private TextView tv_Des_One, tv_Des_Two, tv_Des_Three, tv_Des_Four, tv_Des_Five, tv_Des_Six, tv_Des_Seven, tv_Refresh_Net;
	private TextView tv_Title_One, tv_Title_Two, tv_Title_Three, tv_Title_Four, tv_Title_Five, tv_Title_Six, tv_Title_Seven;
	private ImageView service_Image_One, service_Image_Two, service_Image_Three, service_Image_Four, service_Image_Five, service_Image_Six, service_Image_Seven;
	private LinearLayout service_Li_One, service_Li_Two, service_Li_Three, service_Li_Four, service_Li_Five, service_Li_Six, service_Li_Seven;
	/**
	 * Title-bar views owned by the host; only setTitle and titleControl touch them.
	 */
	private TextView title_Name, tilte_Back, tilte_Person_Centre;
	
	/**
	 * Values from the description response for tiles one to three, passed as the "service_Value"
	 * extra when those tiles are tapped. Each stays null until a response item with the matching
	 * ID has been handled.
	 */
	public String one_Value,two_Value,three_Value;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates and loads only on the first call. Later calls reuse the same view tree, so the
		// requests are not repeated when the fragment's view is rebuilt.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_main_page_, container, false);
			
			initView();
			// With no network, the overlay is shown and nothing is requested. The refresh button
			// in onClick repeats this same check and load.
			if(!TApplication.getInstance().checkNetwork()){
			   view_No_NetLayout.setVisibility(View.VISIBLE);
			}else{
				view_No_NetLayout.setVisibility(View.GONE);
				getMainPageData();
			}

			
		} else {
			// A view can have only one parent, so the cached view is detached from its old
			// container before being returned again; adding a view that still has a parent throws
			// IllegalStateException.
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		}
		return mContentView;
	}
	
	/**
	 * Issues the banner request and the tile-description request one after another without
	 * waiting. The responses can arrive in either order, and each listener updates only its own
	 * views.
	 */
	private void getMainPageData() {
		RequestBannerAdvListBean request_For_Adv = new RequestBannerAdvListBean();
		request_For_Adv.Type="1";
			// UrlAddr.requestUrl turns the request bean into the URL, and the raw response string
			// goes to the matching listener below.
			TApplication.getInstance().getData(getActivity(), UrlAddr.requestUrl(UrlAddr.GET_BANNER_ADV_PIC, request_For_Adv), new GetHomePageAdvBannerListResponseListener());
		RequestGetAPPHomeDes request_For_Home_DES = new RequestGetAPPHomeDes();
			TApplication.getInstance().getData(getActivity(), UrlAddr.requestUrl(UrlAddr.GET_APP_HOME_DES, request_For_Home_DES), new GetAppHomeDESListResponseListener());
	}

	private void initView() {
		view_No_NetLayout = mContentView.findViewById(R.id.view_No_NetLayout);
		tv_Refresh_Net = (TextView) view_No_NetLayout.findViewById(R.id.tv_Refresh_Net);
		tv_Refresh_Net.setOnClickListener(this);
		viewflow = (RelativeLayout) mContentView.findViewById(R.id.viewflow);
		
		// Sizes the carousel to the full screen width, with the height kept at 236/640 of it using
		// integer division. On a 1080-pixel-wide screen the height is 1080 * 236 / 640 = 254880 /
		// 640 = 398 pixels (398.25 truncated).
		ViewGroup.LayoutParams layoutParams = viewflow.getLayoutParams();
		layoutParams.width = ScreenUtils.getScreenWidth(getActivity());
		layoutParams.height = (ScreenUtils.getScreenWidth(getActivity()) * 236)/640;
		viewflow.setLayoutParams(layoutParams);
		
		((SliderLayout) viewflow).setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		tv_Des_One = (TextView) mContentView.findViewById(R.id.tv_Des_One);
		tv_Des_Two = (TextView) mContentView.findViewById(R.id.tv_Des_Two);
		tv_Des_Three = (TextView) mContentView.findViewById(R.id.tv_Des_Three);
		tv_Des_Four = (TextView) mContentView.findViewById(R.id.tv_Des_Four);
		tv_Des_Five = (TextView) mContentView.findViewById(R.id.tv_Des_Five);
		tv_Des_Six = (TextView) mContentView.findViewById(R.id.tv_Des_Six);
		tv_Des_Seven = (TextView) mContentView.findViewById(R.id.tv_Des_Seven);
		tv_Title_One = (TextView) mContentView.findViewById(R.id.tv_Title_One);
		tv_Title_Two = (TextView) mContentView.findViewById(R.id.tv_Title_Two);
		tv_Title_Three = (TextView) mContentView.findViewById(R.id.tv_Title_Three);
		tv_Title_Four = (TextView) mContentView.findViewById(R.id.tv_Title_Four);
		tv_Title_Five = (TextView) mContentView.findViewById(R.id.tv_Title_Five);
		tv_Title_Six = (TextView) mContentView.findViewById(R.id.tv_Title_Six);
		tv_Title_Seven = (TextView) mContentView.findViewById(R.id.tv_Title_Seven);
		service_Image_One = (ImageView) mContentView.findViewById(R.id.service_Image_One);
		service_Image_Two = (ImageView) mContentView.findViewById(R.id.service_Image_Two);
		service_Image_Three = (ImageView) mContentView.findViewById(R.id.service_Image_Three);
		service_Image_Four = (ImageView) mContentView.findViewById(R.id.service_Image_Four);
		service_Image_Five = (ImageView) mContentView.findViewById(R.id.service_Image_Five);
		service_Image_Six = (ImageView) mContentView.findViewById(R.id.service_Image_Six);
		service_Image_Seven = (ImageView) mContentView.findViewById(R.id.service_Image_Seven);
		service_Li_One = (LinearLayout) mContentView.findViewById(R.id.service_Li_One);
		service_Li_Two = (LinearLayout) mContentView.findViewById(R.id.service_Li_Two);
		service_Li_Three = (LinearLayout) mContentView.findViewById(R.id.service_Li_Three);
		service_Li_Four = (LinearLayout) mContentView.findViewById(R.id.service_Li_Four);
		service_Li_Five = (LinearLayout) mContentView.findViewById(R.id.service_Li_Five);
		service_Li_Six = (LinearLayout) mContentView.findViewById(R.id.service_Li_Six);
		service_Li_Seven = (LinearLayout) mContentView.findViewById(R.id.service_Li_Seven);
		
		// All seven tiles and the all-services link share this fragment as their listener, and
		// onClick tells them apart by view id.
		service_Li_One.setOnClickListener(this);
		service_Li_Two.setOnClickListener(this);
		service_Li_Three.setOnClickListener(this);
		service_Li_Four.setOnClickListener(this);
		service_Li_Five.setOnClickListener(this);
		service_Li_Six.setOnClickListener(this);
		service_Li_Seven.setOnClickListener(this);
		mContentView.findViewById(R.id.tv_All_Service).setOnClickListener(this);
	}

	/**
	 * Non-default constructor: stores the host's title-bar views, which are used only in setTitle
	 * and titleControl.
	 */
	public MainPageFragment(TextView tilte_Back, TextView title_Name, TextView tilte_Person_Centre) {
		this.title_Name = title_Name;
		this.tilte_Back = tilte_Back;
		this.tilte_Person_Centre=tilte_Person_Centre;
	}
	
	/**
	 * Sets fixed title text for this page. It needs only the constructor fields, so it can be
	 * called before the view exists.
	 */
	public void setTitle(){
		title_Name.setText("美今管家");
	}
	
	public void titleControl() {
		tilte_Back.setVisibility(View.VISIBLE);
		tilte_Person_Centre.setVisibility(View.VISIBLE);
	}
	
	/*
	 * ================================首页广告===========================================
	 */
	class GetHomePageAdvBannerListResponseListener implements Response.Listener <String>{

		@Override
		public void onResponse(String response) {
			// Closes the shared progress dialog as soon as a response arrives, before parsing.
			TApplication.dissmissProgressDialog();
			ResponseBase mResponseBase = JSON.parseObject(response, ResponseBase.class);
			// The envelope's data field holds a JSON array, parsed into one bean per banner; each
			// bean becomes one slide, in server order.
			List<ResponseBannerAdvListBean> mBannerAdvListBeans = JSON.parseArray(mResponseBase.data, ResponseBannerAdvListBean.class);
			for (int i=0;i<mBannerAdvListBeans.size();i++) {
				TextSliderView_ischang textSliderView = new TextSliderView_ischang(viewflow.getContext());
				// Slides get an empty caption and use the Picture field as given, while tile
				// images below are prefixed with UrlAddr.ServerImageAddr. This fragment is the
				// click listener of every slide.
				textSliderView.description("").image(mBannerAdvListBeans.get(i).Picture).setOnSliderClickListener(MainPageFragment.this);
				// The whole bean is stored under "extra" so onSliderClick can read JumpType, Title
				// and GoodsID back from the tapped slide.
				textSliderView.getBundle().putSerializable("extra", mBannerAdvListBeans.get(i));
				((SliderLayout) viewflow).addSlider(textSliderView);	
			}
			// The carousel is made visible only after its slides have been added.
			viewflow.setVisibility(View.VISIBLE);
		}	
	}
	
	/*
	 * ================================首页服务入口的标题、说明及图片===========================================
	 */
	class GetAppHomeDESListResponseListener implements Response.Listener <String>{

		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase mResponseBase = JSON.parseObject(response, ResponseBase.class);
			List<ResponseGetAPPHomeDes> mHomeDesList = JSON.parseArray(mResponseBase.data, ResponseGetAPPHomeDes.class);
			for (int i = 0; i < mHomeDesList.size(); i++) {
				// Each item is routed to a tile by its numeric ID, so tile order on screen does
				// not depend on list order. For example, ID 125 fills tile one and sets one_Value,
				// and 117 fills tile two and sets two_Value. An unlisted ID is skipped, and if an
				// ID repeats, the later item overwrites the earlier one.
				switch (Integer.parseInt(mHomeDesList.get(i).ID)) {
				case 117:
					tv_Des_Two.setText(mHomeDesList.get(i).Remark);
					tv_Title_Two.setText(mHomeDesList.get(i).title);
					// The image path is relative and is joined to UrlAddr.ServerImageAddr before
					// loading into the tile's ImageView.
					ImageLoader.getInstance().displayImage(UrlAddr.ServerImageAddr+mHomeDesList.get(i).Picture, service_Image_Two);
					two_Value = mHomeDesList.get(i).Value;
					break;
				case 118:
					tv_Des_Five.setText(mHomeDesList.get(i).Remark);
					tv_Title_Five.setText(mHomeDesList.get(i).title);
					ImageLoader.getInstance().displayImage(UrlAddr.ServerImageAddr+mHomeDesList.get(i).Picture, service_Image_Five);
					// Tiles four to seven keep no Value, so their clicks pass only the title or
					// nothing.
					break;
				case 119:
					tv_Des_Seven.setText(mHomeDesList.get(i).Remark);
					tv_Title_Seven.setText(mHomeDesList.get(i).title);
					ImageLoader.getInstance().displayImage(UrlAddr.ServerImageAddr+mHomeDesList.get(i).Picture, service_Image_Seven);
					break;
				case 120:
					tv_Des_Three.setText(mHomeDesList.get(i).Remark);
					tv_Title_Three.setText(mHomeDesList.get(i).title);
					ImageLoader.getInstance().displayImage(UrlAddr.ServerImageAddr+mHomeDesList.get(i).Picture, service_Image_Three);
					three_Value = mHomeDesList.get(i).Value;
					break;
				case 121:
					tv_Des_Four.setText(mHomeDesList.get(i).Remark);
					tv_Title_Four.setText(mHomeDesList.get(i).title);
					ImageLoader.getInstance().displayImage(UrlAddr.ServerImageAddr+mHomeDesList.get(i).Picture, service_Image_Four);
					break;
				case 125:
					tv_Des_One.setText(mHomeDesList.get(i).Remark);
					tv_Title_One.setText(mHomeDesList.get(i).title);
					ImageLoader.getInstance().displayImage(UrlAddr.ServerImageAddr+mHomeDesList.get(i).Picture, service_Image_One);
					one_Value = mHomeDesList.get(i).Value;
					break;
				case 126:
					tv_Des_Six.setText(mHomeDesList.get(i).Remark);
					tv_Title_Six.setText(mHomeDesList.get(i).title);
					ImageLoader.getInstance().displayImage(UrlAddr.ServerImageAddr+mHomeDesList.get(i).Picture, service_Image_Six);
					break;
				default:
					break;
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry for the no-network overlay. If the check passes, it hides the overlay and repeats
		// getMainPageData; if not, it keeps the overlay and shows a toast.
		case R.id.tv_Refresh_Net:
			if(!TApplication.getInstance().checkNetwork()){
				view_No_NetLayout.setVisibility(View.VISIBLE);
				ToastUtil.showToast(getResources().getString(R.string.check_Net));
			}else{
				view_No_NetLayout.setVisibility(View.GONE);
				getMainPageData();
			}
			
			break;

		// Tiles one to three all open AirServiceListActivity, differing only in the title text and
		// the stored value passed as extras.
		case R.id.service_Li_One:
	    	Intent intent_Service1 = new Intent(getActivity(), AirServiceListActivity.class);
	    	Bundle iBundle1 = new Bundle();
	    	iBundle1.putString("service_Name", tv_Title_One.getText().toString());
	    	iBundle1.putString("service_Value", one_Value);
	    	intent_Service1.putExtras(iBundle1);
	    	getActivity().startActivity(intent_Service1);
			break;
			
		case R.id.service_Li_Two:
	    	Intent intent_Service2 = new Intent(getActivity(), AirServiceListActivity.class);
	    	Bundle iBundle2 = new Bundle();
	    	iBundle2.putString("service_Name", tv_Title_Two.getText().toString());
	    	iBundle2.putString("service_Value", two_Value);
	    	intent_Service2.putExtras(iBundle2);
	    	getActivity().startActivity(intent_Service2);
			break;
			
		case R.id.service_Li_Three:
	    	Intent intent_Service3 = new Intent(getActivity(), AirServiceListActivity.class);
	    	Bundle iBundle3 = new Bundle();
	    	iBundle3.putString("service_Name", tv_Title_Three.getText().toString());
	    	iBundle3.putString("service_Value", three_Value);
	    	intent_Service3.putExtras(iBundle3);
	    	getActivity().startActivity(intent_Service3);
			break;
			
		case R.id.service_Li_Four:
	    	// Tile four passes only its title, with no value.
	    	Intent intent_Service4 = new Intent(getActivity(), JiaZhengActivity.class);
	    	Bundle iBundle4 = new Bundle();
	    	iBundle4.putString("service_Name",tv_Title_Four.getText().toString());
	    	intent_Service4.putExtras(iBundle4);
	    	getActivity().startActivity(intent_Service4);
			break;
		// Tile five opens nothing and only shows a toast.
		case R.id.service_Li_Five:
			ToastUtil.showToast("即将开通");
			break;
		case R.id.service_Li_Six:
	    	// Tiles six and seven open brand lists with the title and "needSwipeBack" set to "1".
	    	// onSliderClick builds the same intents for JumpType 5 and 8.
	    	Intent intent_Service6 = new Intent(getActivity(), FLSCBrandListActivity.class);
	    	Bundle iBundle6 = new Bundle();
	    	iBundle6.putString("service_Name", tv_Title_Six.getText().toString());
	    	iBundle6.putString("needSwipeBack", "1");
	    	intent_Service6.putExtras(iBundle6);
	    	getActivity().startActivity(intent_Service6);
			break;
		case R.id.service_Li_Seven:
	    	Intent intent_Service7 = new Intent(getActivity(), JFDHBrandListActivity.class);
	    	Bundle iBundle7 = new Bundle();
	    	iBundle7.putString("service_Name", tv_Title_Seven.getText().toString());
	    	iBundle7.putString("needSwipeBack", "1");
	    	intent_Service7.putExtras(iBundle7);
	    	getActivity().startActivity(intent_Service7);
			break;
		case R.id.tv_All_Service:
	    	getActivity().startActivity(new Intent(getActivity(), AllServiceListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Reads back the bean the banner listener stored under "extra".
		ResponseBannerAdvListBean mGoodsImageBean = (ResponseBannerAdvListBean) slider.getBundle().get("extra");
		// JumpType arrives as a string and is parsed to pick the target; values outside 1 to 8 do
		// nothing.
		switch (Integer.parseInt(mGoodsImageBean.JumpType)) {
		case 1:
			// Types 1 to 4 open their target with no extras.
			getActivity().startActivity(new Intent(getActivity(), MainFragmentActivity.class));
			break;
		case 2:
			getActivity().startActivity(new Intent(getActivity(), JiaZhengActivity.class));
			break;	
		case 3:
			getActivity().startActivity(new Intent(getActivity(), AirServiceListActivity.class));
			break;	
		case 4:
			getActivity().startActivity(new Intent(getActivity(), GWSCFragmentActivity.class));
			break;		
		case 5:
			Intent intent_Service6 = new Intent(getActivity(), FLSCBrandListActivity.class);
			Bundle iBundle6 = new Bundle();
			// Reuses tile six's current title text, so the extra is whatever that tile shows at
			// tap time.
			iBundle6.putString("service_Name", tv_Title_Six.getText().toString());
			iBundle6.putString("needSwipeBack", "1");
			intent_Service6.putExtras(iBundle6);
			getActivity().startActivity(intent_Service6);
			break;		
		case 6:
			// 服务详情
			Intent intent_Service = new Intent(getActivity(), ServiceDetailActivity.class);
		    // Types 6 and 7 take their target from the banner itself: type 6 passes its Title and
		    // GoodsID to a service detail, and type 7 passes its GoodsID alone to a goods detail.
		    Bundle service_Bundle = new Bundle();
		    service_Bundle.putString("service_Name", mGoodsImageBean.Title);
		    service_Bundle.putString("service_Id", mGoodsImageBean.GoodsID);
		    intent_Service.putExtras(service_Bundle);
		    getActivity().startActivity(intent_Service);
		    break;	
		case 7:
			// 商品详情
			Bundle goods_Bundle = new Bundle();
			goods_Bundle.putString("extral_Goods_Id", mGoodsImageBean.GoodsID);
			Intent goods_Intent = new Intent(getActivity(), GWSC_Goods_DetailActivity.class);
			goods_Intent.putExtras(goods_Bundle);
			getActivity().startActivity(goods_Intent);
		    break;	
		case 8:
			Intent intent_Service7 = new Intent(getActivity(), JFDHBrandListActivity.class);
			Bundle iBundle7 = new Bundle();
			// Like type 5, this copies tile seven's current title text rather than anything from
			// the banner bean.
			iBundle7.putString("service_Name", tv_Title_Seven.getText().toString());
			iBundle7.putString("needSwipeBack", "1");
			intent_Service7.putExtras(iBundle7);
			getActivity().startActivity(intent_Service7);
			break;		
		default:
			break;
		}
		
	}
}
