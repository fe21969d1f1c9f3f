/*
 * Shows one filtered list of the member's points entries with pull-to-refresh and pull-up loading,
 * and keeps a shared total-points label up to date. Type, fixed at construction, picks all, income
 * or spending entries. onResume and the retry button request page PagerIndex through getData,
 * pull-down refresh requests the same page through getDataNoDialog, and both answers replace the
 * adapter's data in the Down listener. Pull-up load works out the next page from the adapter's
 * item count and appends through the Up listener. The isAdd flag links the two listeners: a
 * successful refresh sets it, and appending the first short page on load-more clears it.
 */
package com.telmevo.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.MyIntegralListAdapter;
import com.telmevo.request.bean.RequestGetMyIntegralListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseOnther;
import com.telmevo.response.bean.ResponseGetMyIntegralListBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.view.XListView;

/**
 * 积分明细列表
 */
public class MyIntegralListFragment  extends Fragment implements View.OnClickListener,XListView.IXListViewListener
{
	private View mContentView;
	private View view_No_NetLayout;
	private TextView tv_Refresh_Net;
	
	private TextView tv_My_All_Integral_;	//总积分
	/**
	 * Holds the last successfully parsed response from either listener.
	 */
	public ResponseBaseOnther<ResponseGetMyIntegralListBean> responseBaseOnther;

	private XListView lv_Integral_List_;			
	private MyIntegralListAdapter _mAdapter;				
	
	/**
	 * Kept as strings and copied straight into the request bean; PagerIndex is never reassigned in
	 * this class, so first load and refresh always request page 1.
	 */
	private String PagerSize="10";
	private String PagerIndex="1";
	
	/**
	 *  上拉加载时是否已添加过不满一页的最后数据
	 */
	private boolean isAdd=true;
	private String Type;
	
	
	public MyIntegralListFragment(TextView tv_My_All_Integral_,String Type) {
		super();
		this.tv_My_All_Integral_ = tv_My_All_Integral_;
		this.Type = Type;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        mContentView = inflater.inflate(R.layout.fragment_my_integral_, container, false);
		initView();
		initEvent();
        return mContentView;
    }
	
	private void initView() {
		view_No_NetLayout = mContentView.findViewById(R.id.view_No_NetLayout);
		tv_Refresh_Net = (TextView) mContentView.findViewById(R.id.tv_Refresh_Net);
		lv_Integral_List_ = (XListView) mContentView.findViewById(R.id.lv_Integral_List_);
		lv_Integral_List_.mFooterView.setVisibility(View.GONE);// 隐藏脚部
		_mAdapter = new MyIntegralListAdapter(getActivity());
		lv_Integral_List_.setAdapter(_mAdapter);
	}
	private void initEvent() {
		tv_Refresh_Net.setOnClickListener(this);
		lv_Integral_List_.setPullRefreshEnable(true);
		lv_Integral_List_.setPullLoadEnable(true);
		lv_Integral_List_.setXListViewListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this tab reloads the first page and replaces the
		// list.
		if (TApplication.getInstance().checkNetwork())
		{
			view_No_NetLayout.setVisibility(View.GONE);
			getMyIntegralListData();//获取我的积分列表
		}else {
			view_No_NetLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	private void getMyIntegralListData() {
		RequestGetMyIntegralListBean  myIntegralListBean =new RequestGetMyIntegralListBean();
		myIntegralListBean.MemberID=TApplication.getInstance().loginbean().ID;
		myIntegralListBean.PagerIndex=PagerIndex;
		myIntegralListBean.PagerSize=PagerSize;
		myIntegralListBean.ScoreType="";
		myIntegralListBean.Type=this.Type;		// 类型:1为收入,2为支出,为空时不分
		
		// Unlike onRefresh this goes through getData; both answers are handled by the same
		// replacing Down listener.
		TApplication.getInstance().getData(getActivity(), UrlAddr.requestUrl(UrlAddr.GET_MY_INTEGRAL_LIST,myIntegralListBean),new GetMyIntegralListDownResponseListener());
	}
	
	@Override
	public void onRefresh() {
		RequestGetMyIntegralListBean  myIntegralListBean =new RequestGetMyIntegralListBean();
		myIntegralListBean.MemberID=TApplication.getInstance().loginbean().ID;
		myIntegralListBean.PagerIndex=PagerIndex;
		myIntegralListBean.PagerSize=PagerSize;
		myIntegralListBean.ScoreType="";
		myIntegralListBean.Type=this.Type;		// 类型:1为收入,2为支出,为空时不分
		TApplication.getInstance().getDataNoDialog(getActivity(), UrlAddr.requestUrl(UrlAddr.GET_MY_INTEGRAL_LIST,myIntegralListBean),new GetMyIntegralListDownResponseListener());
	}

	@Override
	public void onLoadMore() {
		RequestGetMyIntegralListBean  myIntegralListBean =new RequestGetMyIntegralListBean();
		myIntegralListBean.MemberID=TApplication.getInstance().loginbean().ID;
		// 按已加载条数计算下一页页码
		if (_mAdapter.getCount()/Integer.valueOf(PagerSize)+1==1)
		{
			myIntegralListBean.PagerIndex="1";
		}else {
			// Integer division of the loaded count picks the page: 20 items with page size 10 give
			// 20/10+1 = 3, 14 give 2, and any count under 10 gives 1 in either branch.
			myIntegralListBean.PagerIndex=((_mAdapter.getCount()/Integer.valueOf(PagerSize))+1)+"";
		}
		myIntegralListBean.PagerSize=PagerSize;
		myIntegralListBean.ScoreType="";
		myIntegralListBean.Type=this.Type;		// 类型:1为收入,2为支出,为空时不分
		// Answers go to the Up listener, which appends instead of replacing.
		TApplication.getInstance().getDataNoDialog(getActivity(), UrlAddr.requestUrl(UrlAddr.GET_MY_INTEGRAL_LIST,myIntegralListBean),new GetMyIntegralListUpResponseListener());
	}
	class GetMyIntegralListDownResponseListener implements Response.Listener<String>
	{
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			// The body is parsed once for the status alone and, only on success, again into the
			// typed page.
			ResponseBase responseBase=	JSON.parseObject(response, ResponseBase.class);
			// The refresh spinner stops whatever the status. Status 0 means success, and 10004
			// sends the user to login. Any other status is ignored.
			lv_Integral_List_.stopRefresh();
			switch (responseBase.status)	{
			case 0 :
				
				responseBaseOnther=	JSON.parseObject(response, new TypeReference<ResponseBaseOnther<ResponseGetMyIntegralListBean>>() {});
				// All three fragments write into the same activity label, so the latest successful
				// response from any tab sets the total shown.
				tv_My_All_Integral_.setText("我的积分:"+responseBaseOnther.data.TotalScore);
				_mAdapter.setDataDown(responseBaseOnther.data.List);
				// A fresh list allows one short final page to be appended again on load-more.
				isAdd=true;
				break;
			case 10004:
				// Opens the login screen on top; this fragment and its screen stay open
				// underneath.
				getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
				
				break;

			default:
				break;
			}
		}
	}
	class GetMyIntegralListUpResponseListener implements Response.Listener<String>
	{
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase responseBase=	JSON.parseObject(response, ResponseBase.class);
			lv_Integral_List_.stopLoadMore();
			switch (responseBase.status)	{
			case 0 :
				
				responseBaseOnther=	JSON.parseObject(response, new TypeReference<ResponseBaseOnther<ResponseGetMyIntegralListBean>>() {});
				tv_My_All_Integral_.setText("我的积分:"+responseBaseOnther.data.TotalScore);
				
				// Read before appending, so it counts only the items already shown.
				int number=_mAdapter.getCount();
				//已加载不足一页 则没有更多数据
				if (number<Integer.valueOf(PagerSize))
				{
					// Fewer than a full page already shown means the first page held everything,
					// so the new response is not appended.
					ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_more_data));
				}else {
					//只添加一次，最后一次小于每页请求数时，展示数据，之后不再添加
					if (responseBaseOnther.data.List.size()<Integer.valueOf(PagerSize))
					{//不满一页数据才添加数据
						// Example with page size 10: 10 items shown, load-more returns 4, they are
						// appended and isAdd turns false; the next load-more sees 14 items,
						// requests page 14/10+1 = 2, gets 4 and only shows the toast until a
						// refresh resets isAdd.
						if (isAdd)
						{
							isAdd=false;
							_mAdapter.setDataUp(responseBaseOnther.data.List);
						}else {
							//已添加过数据
							ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_more_data));
						}
						
					}else {
						//一页数据 添加
						_mAdapter.setDataUp(responseBaseOnther.data.List);
					}
				}
				break;
			case 10004:
				getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
				
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Refresh_Net:
			if (TApplication.getInstance().checkNetwork())
			{
				view_No_NetLayout.setVisibility(View.GONE);
				// The retry reloads through getData and the replacing Down listener, the same path
				// as onResume.
				getMyIntegralListData();
			}else {
				view_No_NetLayout.setVisibility(View.VISIBLE);
				ToastUtil.showToast(getResources().getString(R.string.check_Net));
			}
			break;

		default:
			break;
		}
	}
}
