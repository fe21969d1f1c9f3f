/*
 * Shows a paged list of comments for the member whose ID comes from TApplication's loginbean(), in
 * an XListView with pull-to-refresh and pull-to-load-more. initBusiness (with a progress dialog)
 * and onRefresh (without one) both request page 1 and hand the reply to
 * GetMyCommentListDownResponseListener, which passes the rows to setDataDown and resets isAdd.
 * onLoadMore works out the next page number from the adapter's row count, and
 * GetMyCommentListUpResponseListener decides whether to pass the rows to setDataUp. PagerSize,
 * _mAdapter and isAdd are shared by these paths, and both listeners open LoginActivity on status
 * 10004.
 */
package com.telmevo.activity.person;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.MyCommentListAdapter;
import com.telmevo.request.bean.RequestGetMyCommentListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseArrayOnther;
import com.telmevo.response.bean.ResponseGetMyCommentListBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.view.XListView;

/**
 * 类说明	          我的评论
 */
public class MyCommentListActivity extends BaseSwipeActivity implements XListView.IXListViewListener {

	/**
	 * Its pull callbacks come back to this activity through setXListViewListener in initEvents.
	 */
	private XListView lv_Comment_List;

	/**
	 * The adapter's getCount() is both what the list shows and the input for the next page number
	 * in onLoadMore.
	 */
	private MyCommentListAdapter _mAdapter;

	/**
	 * 分页参数：首次加载和下拉刷新都取第一页
	 */
	private String PagerSize = "10";
	/**
	 * Nothing in this class assigns PagerIndex, so it stays "1"; load-more passes its own computed
	 * index instead.
	 */
	private String PagerIndex = "1";

	/**
	 * 上拉加载时是否已添加过不满一页的最后数据
	 */
	private boolean isAdd = true;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_comment_list_;
	}

	@Override
	protected void initViews() {
		setTitleName("我的评论");

		lv_Comment_List = (XListView) getView(R.id.lv_Comment_List);
		// The footer starts hidden. The list's own footer behaviour decides when it appears again.
		lv_Comment_List.mFooterView.setVisibility(View.GONE);// 隐藏脚部
		_mAdapter = new MyCommentListAdapter(this);
		lv_Comment_List.setAdapter(_mAdapter);
	}

	@Override
	protected void initBusiness() {
		// The first load shows the progress dialog; refresh and load-more do not.
		TApplication.getInstance().getData(this, UrlAddr.requestUrl(UrlAddr.GET_MY_COMMENT_LIST_, getRequestBean(PagerIndex)), new GetMyCommentListDownResponseListener());
	}

	@Override
	protected void initEvents() {
		lv_Comment_List.setPullRefreshEnable(true);
		lv_Comment_List.setPullLoadEnable(true);
		lv_Comment_List.setXListViewListener(this);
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

	private RequestGetMyCommentListBean getRequestBean(String pagerIndex) {
		RequestGetMyCommentListBean bean = new RequestGetMyCommentListBean();
		// Reads the ID from the login bean on every request, so each page is fetched for whoever
		// is logged in at that moment.
		bean.MemberID = TApplication.getInstance().loginbean().ID;
		bean.PagerIndex = pagerIndex;
		bean.PagerSize = PagerSize;
		return bean;
	}

	@Override
	public void onRefresh() {
		// Same request as initBusiness but without the dialog, because the list already shows its
		// own refresh header.
		TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_MY_COMMENT_LIST_, getRequestBean(PagerIndex)), new GetMyCommentListDownResponseListener());
	}

	@Override
	public void onLoadMore() {
		// 按已加载条数计算下一页页码
		String nextIndex = ((_mAdapter.getCount() / Integer.valueOf(PagerSize)) + 1) + "";
		// The page number comes from integer division, so a partly filled last page is requested
		// again. For example, 20 rows give 20/10+1 = 3, but 14 rows give 14/10+1 = 2, which asks
		// for page 2 a second time.
		TApplication.getInstance().getDataNoDialog(this, UrlAddr.requestUrl(UrlAddr.GET_MY_COMMENT_LIST_, getRequestBean(nextIndex)), new GetMyCommentListUpResponseListener());
	}

	/**
	 * 第一页（首次加载、下拉刷新）：替换列表数据
	 */
	class GetMyCommentListDownResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			lv_Comment_List.stopRefresh();
			// The reply is parsed once as ResponseBase just to read status, and the typed data
			// list is parsed only when status is 0.
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			switch (responseBase.status) {
			case 0:
				// The anonymous TypeReference subclass keeps the generic element type, so fastjson
				// builds ResponseGetMyCommentListBean objects and not plain maps.
				ResponseBaseArrayOnther<ResponseGetMyCommentListBean> bean = JSON.parseObject(response, new TypeReference<ResponseBaseArrayOnther<ResponseGetMyCommentListBean>>() {});
				_mAdapter.setDataDown(bean.data);
				// A fresh first page allows the short last page to be appended again.
				isAdd = true;
				break;
			case 10004:
				startActivity(LoginActivity.class);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 上拉加载：追加下一页
	 */
	class GetMyCommentListUpResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// Clears any progress dialog, then stopLoadMore ends the footer's loading state before
			// the reply is looked at.
			TApplication.dissmissProgressDialog();
			lv_Comment_List.stopLoadMore();
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			switch (responseBase.status) {
			case 0:
				ResponseBaseArrayOnther<ResponseGetMyCommentListBean> bean = JSON.parseObject(response, new TypeReference<ResponseBaseArrayOnther<ResponseGetMyCommentListBean>>() {});

				int number = _mAdapter.getCount();
				//已加载不足一页 则没有更多数据
				if (number < Integer.valueOf(PagerSize)) {
					ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_more_data));
				} else {
					//只添加一次，最后一次小于每页请求数时，展示数据，之后不再添加
					if (bean.data.size() < Integer.valueOf(PagerSize)) {
						// isAdd stops a repeated short page from being appended twice. With 10
						// rows shown and 4 returned, the 4 are added and isAdd becomes false; at
						// 14 rows the same page 2 comes back and only the toast appears.
						if (isAdd) {
							isAdd = false;
							_mAdapter.setDataUp(bean.data);
						} else {
							ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_more_data));
						}
					} else {
						//一页数据 添加
						_mAdapter.setDataUp(bean.data);
					}
				}
				break;
			case 10004:
				startActivity(LoginActivity.class);
				break;

			default:
				break;
			}
		}
	}
}
