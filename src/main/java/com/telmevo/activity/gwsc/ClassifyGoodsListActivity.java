/*
 * Lists the goods of one category type or brand, chosen by the extras that ClassifyFragment puts
 * in the intent, and lets the user re-sort them. initBusiness reads those extras and sends the
 * first request without a sort type. Each tap on one of the three sort headers recolours the
 * headers, swaps the arrow icons and sends the same request with SortType 1, 2 or 3. Every reply
 * goes through GetGoodsListDownResponseListener, which pairs the goods two per row with
 * combineData and hands those rows to the adapter.
 */
package com.telmevo.activity.gwsc;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.GWSC_HomePage_GoodsAdapter;
import com.telmevo.request.bean.RequestGoodsListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetServiceCityListBean;
import com.telmevo.response.bean.ResponseGoodsListBean;
import com.telmevo.tool.ConfigUtil;
import com.telmevo.tool.UrlAddr;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 商品列表
 */
public class ClassifyGoodsListActivity extends BaseSwipeActivity implements View.OnClickListener {

	private ListView lv_Goods_GWSC_Classify_;
	private GWSC_HomePage_GoodsAdapter _mAdapter;

	/**
	 * Sent unchanged on every request: page 1 with a page size of 100; nothing here asks for later
	 * pages.
	 */
	private String PagerSize = "100";
	private String PagerIndex = "1";

	private TextView tv_Price_Up;// 上箭
	private TextView tv_Price_Down;// 下箭
	private TextView tv_Most_New;// 新品

	private RelativeLayout re_Price_Up;
	private RelativeLayout re_Price_Down;
	private RelativeLayout re_Most_New;

	private String extra_Id;// 品牌、类型、id
	/**
	 * Decides whether extra_Id is sent as TypeID or as BrandID, both in initBusiness and in
	 * onClick.
	 */
	private boolean extra_Is_Type;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_classifygoodslist_;
	}

	@Override
	protected void initViews() {
		tv_Price_Up = getTextView(R.id.tv_Price_Up);
		tv_Price_Down = getTextView(R.id.tv_Price_Down);
		tv_Most_New = getTextView(R.id.tv_Most_New);
		re_Price_Up = getRelativeLayout(R.id.re_Price_Up);
		re_Price_Down = getRelativeLayout(R.id.re_Price_Down);
		re_Most_New = getRelativeLayout(R.id.re_Most_New);

		lv_Goods_GWSC_Classify_ = getListView(R.id.lv_Goods_GWSC_Classify_);
		_mAdapter = new GWSC_HomePage_GoodsAdapter(this);
		lv_Goods_GWSC_Classify_.setAdapter(_mAdapter);
	}

	@Override
	protected void initBusiness() {
		// If the extra is absent, this defaults to true, so the ID is treated as a type ID.
		extra_Is_Type = getIntent().getBooleanExtra("extra_Is_Type", true);
		extra_Id = getIntent().getStringExtra("extra_Id");
		setTitleName(getIntent().getStringExtra("extra_Name"));
		RequestGoodsListBean bean = new RequestGoodsListBean();
		bean.PagerIndex = PagerIndex;
		bean.PagerSize = PagerSize;
		bean.IsService = "0";
		if (extra_Is_Type) {// 类型id
			bean.TypeID = extra_Id;
		} else {// 品牌id
			bean.BrandID = extra_Id;
		}
		// The city ID comes from the city bean stored under "location_city_bean". If nothing is
		// stored, "{}" gives a bean without an ID, and the goods of every city are asked for.
		bean.CityID = JSON.parseObject(ConfigUtil.getString("location_city_bean", "{}"), ResponseGetServiceCityListBean.class).ID;
		TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_SERVICE_OR_GOODS_LIST, bean), new GetGoodsListDownResponseListener());
	}

	@Override
	protected void initEvents() {
		re_Price_Up.setOnClickListener(this);
		re_Price_Down.setOnClickListener(this);
		re_Most_New.setOnClickListener(this);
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

	class GetGoodsListDownResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// The dialog is dismissed before parsing, so it closes even if parsing then throws.
			TApplication.dissmissProgressDialog();
			ResponseBase base = JSON.parseObject(response, ResponseBase.class);
			// The data field is a JSON string that holds the goods array, so it is parsed a second
			// time.
			List<ResponseGoodsListBean> goodsListBeans = JSON.parseArray(base.data, ResponseGoodsListBean.class);
			_mAdapter.setDataDown(combineData(goodsListBeans));
		}
	}

	/**
	 * Reused by combineData: each call clears and refills this same list and returns it, so every
	 * result is this one object, and a caller still holding an earlier result sees its contents
	 * replaced.
	 */
	ArrayList<Pair<ResponseGoodsListBean, ResponseGoodsListBean>> arrayList_Pair = new ArrayList<Pair<ResponseGoodsListBean, ResponseGoodsListBean>>();

	/** 将数据拼装成2列的 */
	public ArrayList<Pair<ResponseGoodsListBean, ResponseGoodsListBean>> combineData(List<ResponseGoodsListBean> list) {
		// Rows are built from consecutive items: 4 goods give (0,1) and (2,3); 5 goods give (0,1),
		// (2,3) and then (4,null); an empty list gives no rows. A list size is never negative, so
		// one of the two branches always runs.
		arrayList_Pair.clear();
		if (list.size() % 2 == 0) {
			for (int k = 0; k < list.size() / 2; k++) {
				ResponseGoodsListBean data1 = new ResponseGoodsListBean();
				ResponseGoodsListBean data2 = new ResponseGoodsListBean();
				// Each pair holds the list's own items, not copies.
				data1 = list.get(k * 2);
				data2 = list.get(k * 2 + 1);
				Pair<ResponseGoodsListBean, ResponseGoodsListBean> pair = Pair.create(data1, data2);
				arrayList_Pair.add(pair);
			}
		} else if (list.size() % 2 == 1) {
			// Runs size/2 times with integer division, for example twice for 5 items, which leaves
			// the last item for the row built below.
			for (int k = 0; k < list.size() / 2; k++) {
				ResponseGoodsListBean data1 = new ResponseGoodsListBean();
				ResponseGoodsListBean data2 = new ResponseGoodsListBean();
				data1 = list.get(k * 2);
				data2 = list.get(k * 2 + 1);
				Pair<ResponseGoodsListBean, ResponseGoodsListBean> pair = Pair.create(data1, data2);
				arrayList_Pair.add(pair);
			}
			ResponseGoodsListBean data1 = new ResponseGoodsListBean();
			// The last row of an odd-sized list carries null as its second item.
			ResponseGoodsListBean data2 = null;
			data1 = list.get(list.size() - 1);
			Pair<ResponseGoodsListBean, ResponseGoodsListBean> pair = Pair.create(data1, data2);
			arrayList_Pair.add(pair);
		}
		return arrayList_Pair;
	}

	@Override
	public void onClick(View v) {
		// Each tap rebuilds the request from scratch with the same page, ID and city fields as
		// initBusiness, adding only the sort type of the tapped header.
		RequestGoodsListBean bean = new RequestGoodsListBean();
		bean.PagerIndex = PagerIndex;
		bean.PagerSize = PagerSize;
		bean.IsService = "0";
		if (extra_Is_Type) {// 类型id
			bean.TypeID = extra_Id;
		} else {// 品牌id
			bean.BrandID = extra_Id;
		}
		switch (v.getId()) {
		case R.id.re_Price_Up:
			// The tapped header turns red and the other two black; an arrow shows its select image
			// only when its price direction is active.
			tv_Price_Up.setTextColor(getResources().getColor(R.color.red));
			tv_Price_Down.setTextColor(getResources().getColor(R.color.black));
			tv_Most_New.setTextColor(getResources().getColor(R.color.black));
			Drawable drawable_Up_One = getResources().getDrawable(R.drawable.price_up_select);
			// setCompoundDrawables draws a drawable within its current bounds, which a newly
			// loaded drawable lacks, so the bounds are first set to its minimum size.
			drawable_Up_One.setBounds(0, 0, drawable_Up_One.getMinimumWidth(), drawable_Up_One.getMinimumHeight());
			tv_Price_Up.setCompoundDrawables(null, null, drawable_Up_One, null);
			Drawable drawable_Down_One = getResources().getDrawable(R.drawable.price_down_normal);
			drawable_Down_One.setBounds(0, 0, drawable_Down_One.getMinimumWidth(), drawable_Down_One.getMinimumHeight());
			tv_Price_Down.setCompoundDrawables(null, null, drawable_Down_One, null);
			// The up-arrow header sends SortType "1", the down-arrow header "2" and the new-goods
			// header "3".
			bean.SortType = "1";
			bean.CityID = JSON.parseObject(ConfigUtil.getString("location_city_bean", "{}"), ResponseGetServiceCityListBean.class).ID;
			TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_SERVICE_OR_GOODS_LIST, bean), new GetGoodsListDownResponseListener());
			break;
		case R.id.re_Price_Down:
			tv_Price_Up.setTextColor(getResources().getColor(R.color.black));
			tv_Price_Down.setTextColor(getResources().getColor(R.color.red));
			tv_Most_New.setTextColor(getResources().getColor(R.color.black));
			Drawable drawable_Up_Two = getResources().getDrawable(R.drawable.price_up_normal);
			drawable_Up_Two.setBounds(0, 0, drawable_Up_Two.getMinimumWidth(), drawable_Up_Two.getMinimumHeight());
			tv_Price_Up.setCompoundDrawables(null, null, drawable_Up_Two, null);
			Drawable drawable_Down_Two = getResources().getDrawable(R.drawable.price_down_select);
			drawable_Down_Two.setBounds(0, 0, drawable_Down_Two.getMinimumWidth(), drawable_Down_Two.getMinimumHeight());
			tv_Price_Down.setCompoundDrawables(null, null, drawable_Down_Two, null);
			bean.SortType = "2";
			bean.CityID = JSON.parseObject(ConfigUtil.getString("location_city_bean", "{}"), ResponseGetServiceCityListBean.class).ID;
			TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_SERVICE_OR_GOODS_LIST, bean), new GetGoodsListDownResponseListener());
			break;
		case R.id.re_Most_New:
			// 新品
			tv_Price_Up.setTextColor(getResources().getColor(R.color.black));
			tv_Price_Down.setTextColor(getResources().getColor(R.color.black));
			tv_Most_New.setTextColor(getResources().getColor(R.color.red));
			// Neither arrow is shown as selected when sorting by new goods.
			Drawable drawable_Up_Three = getResources().getDrawable(R.drawable.price_up_normal);
			drawable_Up_Three.setBounds(0, 0, drawable_Up_Three.getMinimumWidth(), drawable_Up_Three.getMinimumHeight());
			tv_Price_Up.setCompoundDrawables(null, null, drawable_Up_Three, null);
			Drawable drawable_Down_Three = getResources().getDrawable(R.drawable.price_down_normal);
			drawable_Down_Three.setBounds(0, 0, drawable_Down_Three.getMinimumWidth(), drawable_Down_Three.getMinimumHeight());
			tv_Price_Down.setCompoundDrawables(null, null, drawable_Down_Three, null);
			bean.SortType = "3";
			bean.CityID = JSON.parseObject(ConfigUtil.getString("location_city_bean", "{}"), ResponseGetServiceCityListBean.class).ID;
			TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_SERVICE_OR_GOODS_LIST, bean), new GetGoodsListDownResponseListener());
			break;
		default:
			break;
		}
	}
}
