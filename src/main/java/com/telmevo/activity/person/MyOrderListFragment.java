/*
 * Lists the current user's orders for one Status, one page of PagerSize rows at a time. onResume
 * and the no-network retry load the list through getMyOrderListData, while pull-down, and any
 * message the adapter posts to handler_Refresh, re-request page 1. All three send their reply to
 * GetMyOrderListDownResponseListener, which hands the rows to the adapter's setDataDown and resets
 * isAdd. Pull-up computes the next page from the adapter's row count, and
 * GetMyOrderListUpResponseListener appends through setDataUp under the short-page rules. Both
 * listeners open LoginActivity on status 10004.
 */
package com.telmevo.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.telmevo.adapter.MyOrderListAdapter;
import com.telmevo.request.bean.RequestGetMyOrderListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseArrayOnther;
import com.telmevo.response.bean.ResponseGetMyOrderListBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.view.XListView;

/**
 * 我的订单列表
 *
 * 用于实现订单模块中，不同状态下对应的订单列表实现
 *
 */

public class MyOrderListFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    private View mContentView;

    private View view_No_NetLayout;
    private TextView tv_Refresh_Net;

    private XListView lv_Order_List_;

    private MyOrderListAdapter _mAdapter;

    /**
     * Stored as strings and parsed with Integer.valueOf at each use. PagerIndex is only ever read,
     * so every refresh path asks for page 1.
     */
    private String PagerSize = "10";
    private String PagerIndex = "1";
    /**
     * One-shot flag: the first short last page is appended, and any later load-more shows the
     * no-more-data toast instead. Each first page put in place sets it back.
     */
    private boolean isAdd = true;

    /**
     * The page most recently parsed by either listener; each reply overwrites it.
     */
    private ResponseBaseArrayOnther<ResponseGetMyOrderListBean> baseArrayOnther;
    /**
     * 订单状态
     */
    public String Status;

    public MyOrderListFragment(String Status) {
        this.Status = Status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_my_order_, container, false);
        initView();
        initEvent();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from an order's detail screen shows fresh data.
        // When offline, only the no-network layout is shown and the current rows stay.
        if (TApplication.getInstance().checkNetwork()) {
            view_No_NetLayout.setVisibility(View.GONE);
            getMyOrderListData();
        } else {
            view_No_NetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        view_No_NetLayout = mContentView.findViewById(R.id.view_No_NetLayout);
        tv_Refresh_Net = (TextView) mContentView.findViewById(R.id.tv_Refresh_Net);
        lv_Order_List_ = (XListView) mContentView.findViewById(R.id.lv_Order_List_);
        // The load-more footer starts hidden.
        lv_Order_List_.mFooterView.setVisibility(View.GONE);
        // The handler given here lets the adapter trigger a reload of page 1.
        _mAdapter = new MyOrderListAdapter(getActivity(), handler_Refresh);
        lv_Order_List_.setAdapter(_mAdapter);
    }

    private void initEvent() {
        tv_Refresh_Net.setOnClickListener(this);
        lv_Order_List_.setPullRefreshEnable(true);
        lv_Order_List_.setPullLoadEnable(true);
        lv_Order_List_.setXListViewListener(this);
    }

    private void getMyOrderListData() {
        // When not logged in, nothing is sent and the list stays as it is.
        if (UrlAddr.loginState()) {
            RequestGetMyOrderListBean myOrderListBean = new RequestGetMyOrderListBean();
            myOrderListBean.MemberID = TApplication.getInstance().loginbean().ID;
            myOrderListBean.Status = Status;
            myOrderListBean.PagerIndex = PagerIndex;
            myOrderListBean.PagerSize = PagerSize;
            TApplication.getInstance().getData(getActivity(),
                    UrlAddr.requestUrl(UrlAddr.GET_MY_ORDER_LIST, myOrderListBean), new GetMyOrderListDownResponseListener());
        }
    }

    @Override
    public void onRefresh() {

        RequestGetMyOrderListBean myOrderListBean = new RequestGetMyOrderListBean();
        myOrderListBean.MemberID = TApplication.getInstance().loginbean().ID;
        myOrderListBean.Status = Status;
        myOrderListBean.PagerIndex = PagerIndex;
        myOrderListBean.PagerSize = PagerSize;
        // Same page-1 request as getMyOrderListData, sent through getDataNoDialog, and the reply
        // also goes through the pull-down listener.
        TApplication.getInstance().getDataNoDialog(getActivity(),
                UrlAddr.requestUrl(UrlAddr.GET_MY_ORDER_LIST, myOrderListBean), new GetMyOrderListDownResponseListener());
    }

    @Override
    public void onLoadMore() {

        RequestGetMyOrderListBean myOrderListBean = new RequestGetMyOrderListBean();
        myOrderListBean.MemberID = TApplication.getInstance().loginbean().ID;
        myOrderListBean.Status = Status;
        // The next page is the row count divided by the page size, plus one. With 20 rows and a
        // size of 10 it is 20/10+1 = 3; with fewer than 10 rows it is 1.
        if ((_mAdapter.getCount() / Integer.valueOf(PagerSize)) + 1 == 1) {
            myOrderListBean.PagerIndex = "1";
        } else {
            myOrderListBean.PagerIndex = "" + ((_mAdapter.getCount() / Integer.valueOf(PagerSize)) + 1);
        }
        myOrderListBean.PagerSize = PagerSize;
        TApplication.getInstance().getDataNoDialog(getActivity(),
                UrlAddr.requestUrl(UrlAddr.GET_MY_ORDER_LIST, myOrderListBean), new GetMyOrderListUpResponseListener());
    }

    /**
     * 下拉
     *
     */
    class GetMyOrderListDownResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            // The refresh header stops whatever the reply; error statuses other than 10004 change
            // nothing else.
            lv_Order_List_.stopRefresh();
            if (!response.equals("")) {
                ResponseBase base = JSON.parseObject(response, ResponseBase.class);
                switch (base.status) {
                case 0:
                    baseArrayOnther = JSON
                            .parseObject(
                                    response,
                                    new TypeReference<ResponseBaseArrayOnther<ResponseGetMyOrderListBean>>() {
                                    });

                    _mAdapter.setDataDown(baseArrayOnther.data);
                    isAdd = true;

                    break;
                case 10004: {// 重新登录
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                    break;
                default:
                    break;
                }

            }
        }
    }

    /**
     * 上拉
     *
     */
    class GetMyOrderListUpResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            lv_Order_List_.stopLoadMore();
            // An empty body is left alone, as the pull-down listener does.
            if (response.equals("")) {
                return;
            }
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);

            switch (base.status) {
            case 0:
                baseArrayOnther = JSON
                        .parseObject(
                                response,
                                new TypeReference<ResponseBaseArrayOnther<ResponseGetMyOrderListBean>>() {
                                });
                // Rows already shown, counted before anything is appended. Fewer than a full page
                // means the first page was already the last one, so the reply is dropped and only
                // the toast appears; 7 rows, for example, never grow.
                int Number = _mAdapter.getCount();
                if (Number < Integer.valueOf(PagerSize)) {
                    // 判断小于第几条
                    ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_more_data));
                } else {
                    // A page shorter than PagerSize is the last one. For example, with 10 rows
                    // shown and a 4-row reply, the 4 rows are appended and isAdd turns false; a
                    // later pull then only shows the toast.
                    if (baseArrayOnther.data.size() < Integer.valueOf(PagerSize)) {
                        // 最后一页了
                        if (isAdd) {
                            isAdd = false;
                            _mAdapter.setDataUp(baseArrayOnther.data);
                        } else {
                            ToastUtil.showToast(getResources().getString(R.string.xlistview_footer_no_more_data));
                        }

                    } else {
                        _mAdapter.setDataUp(baseArrayOnther.data);
                    }

                }

                break;
            case 10004: {// 重新登录
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            }
                break;
            default:
                break;
            }

        }
    }

    /**
     * Any message, whatever its content, reloads page 1 with a progress dialog and goes through
     * the pull-down listener.
     */
    private Handler handler_Refresh = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 订单列表更新
            RequestGetMyOrderListBean myOrderListBean = new RequestGetMyOrderListBean();
            myOrderListBean.MemberID = TApplication.getInstance().loginbean().ID;
            myOrderListBean.Status = Status;
            myOrderListBean.PagerIndex = PagerIndex;
            myOrderListBean.PagerSize = PagerSize;
            TApplication.getInstance().getData(getActivity(),
                    UrlAddr.requestUrl(UrlAddr.GET_MY_ORDER_LIST, myOrderListBean), new GetMyOrderListDownResponseListener());
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.tv_Refresh_Net:// 刷新网络
            // The network is checked again here; when still offline the layout stays up and a
            // toast asks the user to check the network.
            if (TApplication.getInstance().checkNetwork()) {
                view_No_NetLayout.setVisibility(View.GONE);
                getMyOrderListData();
            } else {
                view_No_NetLayout.setVisibility(View.VISIBLE);
                ToastUtil.showToast(getResources().getString(R.string.check_Net));

            }
            break;

        default:
            break;
        }

    }
}
