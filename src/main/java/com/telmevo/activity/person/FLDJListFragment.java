/*
 * Shows a paged list of rebate records for the logged-in member, filtered by the status string
 * given to the constructor. Each onResume, and each tap on the retry text, checks the network and
 * then requests page "1" through getFJDJListData. Pull-to-refresh asks for the same page without a
 * dialog. Load-more works out the next page from the adapter's row count.
 * GetFLDHRecordListDownResponseListener passes each first page to setDataDown and re-arms isAdd.
 * GetFLDHRecordListUpResponseListener passes more rows to setDataUp, using isAdd so a short last
 * page is added only once.
 */
package com.telmevo.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.adapter.FLDJRecordListAdapter;
import com.telmevo.request.bean.RequestGetRebateRecordListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetRebateRecordListBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * FLDJListFragment: 返利记录List. <br/>
 *
 */

public class FLDJListFragment extends Fragment implements View.OnClickListener,
        XListView.IXListViewListener {

    /**
     * Inflated root view; initView finds every child view through it, so it must be set before
     * initView runs.
     */
    private View mContentView;

    private XListView lv_fldj_List_;
    private FLDJRecordListAdapter _mAdapter;

    private DisplayImageOptions options;

    private RelativeLayout re_Add_FLDJ_;

    /**
     * Kept as strings because the request bean takes strings; load-more parses PagerSize back to
     * an int for its page arithmetic.
     */
    private String PagerSize = "10";
    /**
     * Never reassigned in this class, so getFJDJListData and onRefresh always ask for page "1".
     */
    private String PagerIndex = "1";
    private View view_No_NetLayout;
    private TextView tv_Refresh_Net;
    /**
     * Lets a short page (fewer than PagerSize rows) be appended only once; later short pages only
     * show the no-more-data toast. Each first page put in place sets it back to true.
     */
    private boolean isAdd = true;

    /**
     * Set once by the constructor and sent as the Status field of every request this fragment
     * makes.
     */
    private String Status;// 状态

    // region 构造函数
    public FLDJListFragment(String status) {
        this.Status = status;
    }

    // endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.fragment_fldj_list_, container,
                false);

        // initView must run before initEvent, because initEvent sets listeners on the views that
        // initView looks up.
        initView();

        initEvent();

        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including a return from FLDJStyleActivity, so the first page is
        // fetched again each time the fragment comes back.
        if (TApplication.getInstance().checkNetwork()) {
            view_No_NetLayout.setVisibility(View.GONE);
            getFJDJListData();
        } else {
            view_No_NetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {

        // 图片加载
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.info_photo_img)
                .showImageForEmptyUri(R.drawable.info_photo_img)
                .showImageOnFail(R.drawable.info_photo_img).cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0)).build();// 设置图片以如何的编码方式显示

        view_No_NetLayout = mContentView.findViewById(R.id.view_No_NetLayout);
        tv_Refresh_Net = (TextView) mContentView
                .findViewById(R.id.tv_Refresh_Net);

        re_Add_FLDJ_ = (RelativeLayout) mContentView
                .findViewById(R.id.re_Add_FLDJ_);

        lv_fldj_List_ = (XListView) mContentView
                .findViewById(R.id.lv_fldj_List_);
        // The load-more footer starts hidden; XListView's own public footer field is used
        // directly.
        lv_fldj_List_.mFooterView.setVisibility(View.GONE);

        // The adapter gets the image options built above, so it shows the placeholder drawable
        // while images load, when the URI is empty and when loading fails.
        _mAdapter = new FLDJRecordListAdapter(getActivity(), options);
        lv_fldj_List_.setAdapter(_mAdapter);

    }

    private void initEvent() {

        tv_Refresh_Net.setOnClickListener(this);

        re_Add_FLDJ_.setOnClickListener(this);

        lv_fldj_List_.setPullRefreshEnable(true);
        // Both pulls go through this fragment as the IXListViewListener: onRefresh for pull-down
        // and onLoadMore for pull-up.
        lv_fldj_List_.setPullLoadEnable(true);
        lv_fldj_List_.setXListViewListener(this);

    }

    /**
     *
     * getFJDJListData:(获取返利记录列表). <br/>
     *
     */
    private void getFJDJListData() {

        // 当前登录用户基本信息
        RequestGetRebateRecordListBean requestBean = new RequestGetRebateRecordListBean();
        requestBean.MemberID = TApplication.getInstance().loginbean().ID;
        requestBean.PagerIndex = this.PagerIndex;
        requestBean.PagerSize = this.PagerSize;
        requestBean.Status = this.Status;

        // Uses getData, unlike the getDataNoDialog used by the pull gestures; the listener calls
        // dissmissProgressDialog on every response.
        TApplication.getInstance().getData(
                getActivity(),
                UrlAddr.requestUrl(UrlAddr.GET_REBATE_RECORD_List_, requestBean),
                new GetFLDHRecordListDownResponseListener());

    }

    /**
     * GetFLDHRecordListDownResponseListener:获取返利记录列表 下拉回调. <br/>
     *
     */
    class GetFLDHRecordListDownResponseListener implements
            Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            // Ends the pull-down header state, whether the request came from a pull or from
            // getFJDJListData.
            lv_fldj_List_.stopRefresh();
            ResponseBase responseBean = JSON.parseObject(response,
                    ResponseBase.class);
            // The page's records are in the data field of the common response envelope and are
            // parsed here into a typed list.
            List<ResponseGetRebateRecordListBean> mData = JSON
                    .parseArray(responseBean.data,
                            ResponseGetRebateRecordListBean.class);

            _mAdapter.setDataDown(mData);
            // A fresh first page lets the next short page from load-more be appended once again.
            isAdd = true;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_Add_FLDJ_:
                getActivity().startActivity(
                        new Intent(getActivity(), FLDJStyleActivity.class));
                break;
            case R.id.tv_Refresh_Net:
                if (TApplication.getInstance().checkNetwork()) {
                    view_No_NetLayout.setVisibility(View.GONE);
                    // Retry follows the same check as onResume: hide the no-network layout and
                    // fetch only when the network is up.
                    getFJDJListData();
                } else {
                    view_No_NetLayout.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(getResources().getString(
                            R.string.check_Net));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        {
            RequestGetRebateRecordListBean requestBean = new RequestGetRebateRecordListBean();
            requestBean.MemberID = TApplication.getInstance().loginbean().ID;
            // Same request as getFJDJListData; the only difference is that getDataNoDialog is used
            // for the pull gesture.
            requestBean.PagerIndex = this.PagerIndex;
            requestBean.PagerSize = this.PagerSize;
            requestBean.Status = this.Status;

            TApplication.getInstance().getDataNoDialog(
                    getActivity(),
                    UrlAddr.requestUrl(UrlAddr.GET_REBATE_RECORD_List_,
                            requestBean),
                    new GetFLDHRecordListDownResponseListener());
        }
    }

    @Override
    public void onLoadMore() {
        {
            // 按已加载条数计算下一页页码
            RequestGetRebateRecordListBean requestBean = new RequestGetRebateRecordListBean();
            requestBean.MemberID = TApplication.getInstance().loginbean().ID;
            // The next page is rows loaded / 10 + 1. For example, 0 rows gives page 1, 10 rows
            // gives page 2 and 14 rows also gives page 2. For 0 to 9 rows both branches produce
            // "1".
            if ((_mAdapter.getCount() / Integer.valueOf(PagerSize).intValue()) + 1 == 1) {
                requestBean.PagerIndex = "1";
            } else {
                requestBean.PagerIndex = (_mAdapter.getCount() / Integer
                        .valueOf(PagerSize).intValue())
                        + 1 + "";
            }
            requestBean.PagerSize = this.PagerSize;
            requestBean.Status = this.Status;

            TApplication
                    .getInstance()
                    .getDataNoDialog(
                            getActivity(),
                            UrlAddr.requestUrl(UrlAddr.GET_REBATE_RECORD_List_,
                                    requestBean),
                            new GetFLDHRecordListUpResponseListener());
        }
    }

    /**
     * GetFLDHRecordListUpResponseListener:上拉加载更多 回调. <br/>
     *
     */
    class GetFLDHRecordListUpResponseListener implements
            Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            TApplication.dissmissProgressDialog();
            // Ends the pull-up footer state before the result is checked.
            lv_fldj_List_.stopLoadMore();
            ResponseBase responseBean = JSON.parseObject(response,
                    ResponseBase.class);
            List<ResponseGetRebateRecordListBean> mData = JSON
                    .parseArray(responseBean.data,
                            ResponseGetRebateRecordListBean.class);

            // Row count before anything from this response is added.
            int number = _mAdapter.getCount();

            // If fewer than one page is shown, the first page was already short, so there is no
            // later page; the toast is shown and nothing is appended.
            if (number < Integer.valueOf(FLDJListFragment.this.PagerSize)
                    .intValue()) {
                ToastUtil.showToast(getResources().getString(
                        R.string.xlistview_footer_no_more_data));
            } else {
                // A short page means this is the last one. For example, with 10 rows shown and 4
                // returned, the 4 are added and isAdd becomes false. The next pull then asks for
                // page 2 again, since 14 / 10 + 1 = 2, and gets only the toast, which prevents the
                // same 4 rows being added twice.
                if (mData.size() < Integer.valueOf(
                        FLDJListFragment.this.PagerSize).intValue()) {
                    // 添加列表
                    if (isAdd) {
                        isAdd = false;
                        _mAdapter.setDataUp(mData);
                    } else {
                        ToastUtil.showToast(getResources().getString(
                                R.string.xlistview_footer_no_more_data));
                    }
                } else {
                    // 添加列表
                    _mAdapter.setDataUp(mData);
                }
            }

        }
    }

}
