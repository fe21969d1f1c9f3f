/*
 * Lists the logged-in member's trade-in records together with the instructions text. On start it
 * requests the instructions and page 1 of up to 100 records. The Add button opens
 * OldChangeNewAddActivity for result with request code 0. When that screen returns result code 1
 * after a successful post, the same list request is sent again so the new record appears.
 */
package com.telmevo.activity.service;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.OldChangeNewListAdapter;
import com.telmevo.request.bean.RequestGetconfigration;
import com.telmevo.request.bean.RequestOldChangeNewBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseOldChangeNewBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;

import java.util.List;

public class OldChangeNewListActivity extends BaseSwipeActivity implements View.OnClickListener {

	/**
	 * Sent as strings and never changed, so only the first 100 records are ever requested and
	 * there is no paging.
	 */
	private String PagerSize = "100", PagerIndex = "1";

	private ListView lv_Old_Change_New_;

	private OldChangeNewListAdapter _mAdapter;

	private TextView tv_Add_Project, tv_Description;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_old_change_new_list_;
	}

	@Override
	protected void initViews() {

		lv_Old_Change_New_ = getListView(R.id.lv_Old_Change_New_);
		_mAdapter = new OldChangeNewListAdapter(OldChangeNewListActivity.this, getImageOption());
		lv_Old_Change_New_.setAdapter(_mAdapter);
		tv_Add_Project = getTextView(R.id.tv_Add_Project);
		
		tv_Description = getTextView(R.id.tv_Description);
	}

	@Override
	protected void initBusiness() {
		setTitleName("以旧换新");

		// 获取以旧换新说明
		RequestGetconfigration requestGetconfigration = new RequestGetconfigration();
		requestGetconfigration.CodeID = "111";
		TApplication.getInstance().getDataNoDialog(OldChangeNewListActivity.this, UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, requestGetconfigration), new GetConfigrationResponseListener());

		RequestOldChangeNewBean changeNewBean = new RequestOldChangeNewBean();
		// MemberID comes from the current login bean; the same request is rebuilt in
		// onActivityResult, so a change to its fields belongs in both places.
		changeNewBean.MemberID = TApplication.getInstance().loginbean().ID;
		changeNewBean.PagerIndex = PagerIndex;
		changeNewBean.PagerSize = PagerSize;
		TApplication.getInstance().getData(OldChangeNewListActivity.this, UrlAddr.requestUrl(UrlAddr.OLD_CHANGE_NEW_LIST_, changeNewBean), new OldChangeNewListDownResponseListener());
	}

	@Override
	protected void initEvents() {
		tv_Add_Project.setOnClickListener(this);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the startActivityForResult call in onClick, and result code 1 is
		// what OldChangeNewAddActivity sets only on a successful post; backing out or a failed
		// post leaves the list as it is.
		if (requestCode == 0) {
			if (resultCode == 1) {
				RequestOldChangeNewBean changeNewBean = new RequestOldChangeNewBean();
				changeNewBean.MemberID = TApplication.getInstance().loginbean().ID;
				changeNewBean.PagerIndex = PagerIndex;
				changeNewBean.PagerSize = PagerSize;
				TApplication.getInstance().getData(OldChangeNewListActivity.this, UrlAddr.requestUrl(UrlAddr.OLD_CHANGE_NEW_LIST_, changeNewBean), new OldChangeNewListDownResponseListener());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Add_Project:
			startActivityForResult(OldChangeNewAddActivity.class, 0);
			break;
		default:
			break;
		}
	}

	// 获取以旧换新信息列表响应监听器
	class OldChangeNewListDownResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			List<ResponseOldChangeNewBean> goodsListBeans = JSON.parseArray(responseBase.data, ResponseOldChangeNewBean.class);
			// The parsed list goes to the adapter before the empty check, so an empty reply shows
			// as an empty list plus a no-data toast.
			_mAdapter.setDataDown(goodsListBeans);
			if (goodsListBeans.size() == 0) {
				ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_data));
			}
		}
	}

	// 获取以旧换新说明
	class GetConfigrationResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();

			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			// Same fixed heading plus data text as on the add screen, from the same configuration
			// request.
			tv_Description.setText("以旧换新须知：\n" + responseBase.data);
		}
	}
}
