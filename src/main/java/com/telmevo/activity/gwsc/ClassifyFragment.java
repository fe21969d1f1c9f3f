/*
 * Shows the shopping mall's category page: a list of categories, two grids with the type and brand
 * entries of the selected category, and a banner slider. onCreateView inflates the layout once
 * and, if the network check passes, getClassifyData sends two requests. The classify reply fills
 * the list and shows the first category's grids, and the banner reply adds one slide per advert.
 * Tapping a category swaps the grid adapters, and tapping a grid entry opens
 * ClassifyGoodsListActivity with that entry's name, its ID and whether it is a type or a brand.
 */
package com.telmevo.activity.gwsc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.GoodsClassifyBaseAdapter;
import com.telmevo.adapter.GoodsClassifyBrandAdapter;
import com.telmevo.adapter.GoodsClassifyTypeAdapter;
import com.telmevo.adv.viewpage.reversal.BaseSliderView;
import com.telmevo.adv.viewpage.reversal.SliderLayout;
import com.telmevo.adv.viewpage.reversal.TextSliderView_ischang;
import com.telmevo.request.bean.RequestBannerAdvListBean;
import com.telmevo.request.bean.RequestGetClassifyBean;
import com.telmevo.response.bean.ResponseBannerAdvListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseArrayOnther;
import com.telmevo.response.bean.ResponseGetClassifyBean;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

import java.util.List;

/**
 * 购物商城--分类
 */
public class ClassifyFragment extends Fragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener {
	/**
	 * Inflated once and kept for the fragment's life, so the views, adapters and loaded data
	 * survive when the fragment's view is destroyed and recreated.
	 */
	private View mContentView;

	/**
	 * Shown in place of the content when the network check fails; its refresh text retries the
	 * load.
	 */
	private View view_No_NetLayout;
	private TextView tv_Refresh_Net;

	private RelativeLayout viewflow;

	private ListView lv_classify;
	/**
	 * Holds the category list; the item at the tapped position supplies the GoodsType and
	 * GoodsBrand lists for the two grids.
	 */
	private GoodsClassifyBaseAdapter _mAdapter;
	private GridView gridView_Classify_Type;
	private GridView gridView_Classify_Brand;
	/**
	 * Both adapters are replaced on every category change, and the grid click listeners read from
	 * whichever adapter is current, so each field must be set together with its grid's adapter.
	 */
	private GoodsClassifyTypeAdapter classifyTypeAdapter;
	private GoodsClassifyBrandAdapter classifyBrandAdapter;

	private TextView title_Name;

	private TextView tilte_Person_Centre;

	/**
	 * Both views belong to the host's title bar; the fragment only writes their text or their
	 * visibility.
	 */
	public ClassifyFragment(TextView title_Name, TextView tilte_Person_Centre) {
		this.title_Name = title_Name;
		this.tilte_Person_Centre = tilte_Person_Centre;
	}

	public void setTitle() {
		title_Name.setText("分类");
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setRightButtonVisibly(int VISIBLEOrNo) {
		tilte_Person_Centre.setVisibility(VISIBLEOrNo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call builds the layout and requests data; later calls return the cached
		// view without fetching again.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_classify, container, false);
			initView();
			if (!TApplication.getInstance().checkNetwork()) {
				view_No_NetLayout.setVisibility(View.VISIBLE);
			} else {
				view_No_NetLayout.setVisibility(View.GONE);
				getClassifyData();
			}
		} else {
			// A View can have only one parent, and adding a view that is still attached elsewhere
			// throws, so it is first detached from its old container.
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		}
		return mContentView;
	}

	private void initView() {

		view_No_NetLayout = mContentView.findViewById(R.id.view_No_NetLayout);
		tv_Refresh_Net = (TextView) view_No_NetLayout.findViewById(R.id.tv_Refresh_Net);
		tv_Refresh_Net.setOnClickListener(this);

		lv_classify = (ListView) mContentView.findViewById(R.id.lv_classify);
		viewflow = (RelativeLayout) mContentView.findViewById(R.id.viewflow);
		// 宽为屏幕宽度，高为宽度的一半
		ViewGroup.LayoutParams layoutParams = viewflow.getLayoutParams();
		layoutParams.width = ScreenUtils.getScreenWidth(getActivity());
		// Integer arithmetic: a 1080-pixel-wide screen gives a 540-pixel banner, and a 1081-pixel
		// one also gives 540.
		layoutParams.height = ScreenUtils.getScreenWidth(getActivity()) * 1 / 2;
		viewflow.setLayoutParams(layoutParams);

		((SliderLayout) viewflow).setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

		_mAdapter = new GoodsClassifyBaseAdapter(this.getActivity());
		lv_classify.setAdapter(_mAdapter);

		gridView_Classify_Type = (GridView) mContentView.findViewById(R.id.gridView_Classify_Type);
		gridView_Classify_Brand = (GridView) mContentView.findViewById(R.id.gridView_Classify_Brand);

		// Marks the tapped row in the list adapter and rebuilds both grids from that category's
		// lists, the same steps setClassifyData applies to item 0.
		lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				_mAdapter.setIndex(position);
				classifyTypeAdapter = new GoodsClassifyTypeAdapter(getActivity(), _mAdapter.getItem(position).GoodsType);
				classifyBrandAdapter = new GoodsClassifyBrandAdapter(getActivity(), _mAdapter.getItem(position).GoodsBrand);
				gridView_Classify_Type.setAdapter(classifyTypeAdapter);
				gridView_Classify_Brand.setAdapter(classifyBrandAdapter);
			}
		});

		// These extras keys must match what ClassifyGoodsListActivity reads; extra_Is_Type true
		// makes it send the ID as TypeID.
		gridView_Classify_Type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("extra_Name", classifyTypeAdapter.getItem(position).Name);
				bundle.putString("extra_Id", classifyTypeAdapter.getItem(position).ID);
				bundle.putBoolean("extra_Is_Type", true);
				Intent intent = new Intent(getActivity(), ClassifyGoodsListActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});

		// Same as the type grid, but extra_Is_Type false makes the ID go out as BrandID.
		gridView_Classify_Brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("extra_Name", classifyBrandAdapter.getItem(position).Name);
				bundle.putString("extra_Id", classifyBrandAdapter.getItem(position).ID);
				bundle.putBoolean("extra_Is_Type", false);
				Intent intent = new Intent(getActivity(), ClassifyGoodsListActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
	}

	private void getClassifyData() {
		RequestGetClassifyBean classifyBean = new RequestGetClassifyBean();
		// The classify request goes through getData, and its listener dismisses the progress
		// dialog; the banner request uses getDataNoDialog, and its listener dismisses nothing.
		TApplication.getInstance().getData(getActivity(), UrlAddr.requestUrl(UrlAddr.GET_CLASSIFY_TYPE_LIST, classifyBean), new GetGoodsClassifyListResponseListener());

		RequestBannerAdvListBean advListBean = new RequestBannerAdvListBean();
		advListBean.Type = "4";
		TApplication.getInstance().getDataNoDialog(getActivity(), UrlAddr.requestUrl(UrlAddr.GET_BANNER_ADV_PIC, advListBean), new GetGWSCShoppingAdvBannerListResponseListener());
	}

	/**
	 * Last parsed classify reply; the classify listener writes it just before calling
	 * setClassifyData, which reads it, so setClassifyData cannot run before a reply has arrived.
	 */
	private ResponseBaseArrayOnther<ResponseGetClassifyBean> classifyBaseBean;

	/**
	 * The first category is shown by default. An empty data list makes get(0) throw. The adapters
	 * take the page view's activity, which stays when the reply comes while another tab shows.
	 */
	public void setClassifyData() {
		_mAdapter.setDataDown(classifyBaseBean.data);
		classifyTypeAdapter = new GoodsClassifyTypeAdapter((Activity) mContentView.getContext(), classifyBaseBean.data.get(0).GoodsType);
		classifyBrandAdapter = new GoodsClassifyBrandAdapter((Activity) mContentView.getContext(), classifyBaseBean.data.get(0).GoodsBrand);
		gridView_Classify_Type.setAdapter(classifyTypeAdapter);
		gridView_Classify_Brand.setAdapter(classifyBrandAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Refresh_Net:
			// The network is checked again on each tap, and both requests are sent again only when
			// the check passes.
			if (TApplication.getInstance().checkNetwork()) {
				view_No_NetLayout.setVisibility(View.GONE);
				getClassifyData();
			} else {
				view_No_NetLayout.setVisibility(View.VISIBLE);
				ToastUtil.showToast(getResources().getString(R.string.check_Net));
			}
			break;

		default:
			break;
		}
	}

	/** 获取 购物商城首页  轮播图广告 信息 返回*/
	class GetGWSCShoppingAdvBannerListResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// The reply's data field holds the banner array as a JSON string, so it is parsed a
			// second time.
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			List<ResponseBannerAdvListBean> advListBeans = JSON.parseArray(base.data, ResponseBannerAdvListBean.class);

			for (int i = 0; i < advListBeans.size(); i++) {
				TextSliderView_ischang textSliderView = new TextSliderView_ischang(viewflow.getContext());
				textSliderView.description("").image(advListBeans.get(i).Picture).setOnSliderClickListener(ClassifyFragment.this);
				// The bean is stored in the slide's bundle so onSliderClick can read it back from
				// the clicked slide.
				textSliderView.getBundle().putSerializable("extra", advListBeans.get(i));
				((SliderLayout) viewflow).addSlider(textSliderView);
			}

			viewflow.setVisibility(View.VISIBLE);
		}
	}


	class GetGoodsClassifyListResponseListener implements Response.Listener<String> {
		@SuppressLint("NewApi")
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			// The anonymous TypeReference subclass keeps the generic type argument, so fastjson
			// builds ResponseGetClassifyBean items instead of plain maps.
			classifyBaseBean = JSON.parseObject(response, new TypeReference<ResponseBaseArrayOnther<ResponseGetClassifyBean>>() {
			});
			setClassifyData();
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Reads back the bean that the banner listener stored under "extra" and shows its title as
		// a toast.
		ResponseBannerAdvListBean bean = (ResponseBannerAdvListBean) slider.getBundle().get("extra");
		ToastUtil.showToast(bean.Title);

	}

}
