/*
 * Adds a pull-down header and a load-more footer to a ListView. A downward drag while the first
 * row shows grows the header content; releasing beyond mHeaderHeight starts a refresh and holds
 * the header at that height until stopRefresh. An upward drag ending with the last row visible, or
 * a footer tap, starts a load. mPullRefreshing and mPullLoading block repeat callbacks, so the
 * caller must end each with stopRefresh or stopLoadMore.
 */
package com.telmevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmevo.R;

/**
 * 下拉刷新、上拉加载更多的 ListView：头部下拉超过自身高度后松手刷新，
 * 向上拖到列表末尾或点击底部时加载更多。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新与加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 手指移动距离与头部拉伸距离之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;

	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private TextView mHeaderHint;
	/** 头部完全展开时的高度，拉过它松手即刷新 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	/** 底部“查看更多”，调用方可直接隐藏它 */
	public View mFooterView;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	/**
	 * -1 marks that no gesture is under way; the touch handler then takes the first y it sees.
	 */
	private float mLastY = -1;
	/** 本次手势是否向上拖过，用来判断滑到末尾时是否加载更多 */
	private boolean mPulledUp = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		// 内容行的固定高度即头部展开高度
		mHeaderHeight = ((ViewGroup) mHeaderContent).getChildAt(0).getLayoutParams().height;
		// mHeaderHeight comes from layout params, so the first child of the header content needs a
		// fixed pixel height in the layout.
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setPullLoadEnable(false);

		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderArrow.setVisibility(View.VISIBLE);
			setHeaderHeight(0);
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// The header can't go negative when the drag reverses; with mHeaderHeight 60, a height of
		// 61 shows the ready hint and turns the arrow 180 degrees.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		// While refreshing, the loading hint set by startRefresh stays untouched.
		if (!mPullRefreshing) {
			boolean ready = height > mHeaderHeight;
			mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
			mHeaderArrow.setRotation(ready ? 180 : 0);
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderArrow.setVisibility(View.GONE);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading || mListViewListener == null) {
			return;
		}
		mPullLoading = true;
		// Clearing the flag keeps the following idle scroll state from asking for a second load.
		mPulledUp = false;
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		mListViewListener.onLoadMore();
	}

	/** 向上拖动后列表已到末尾（底部可见）时加载更多 */
	private void checkLoadMore() {
		// getCount includes the header and footer rows, so the last position is the footer itself.
		if (mPulledUp && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulledUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulls the header while the first row is on screen and the header is already open or
			// the finger moves down, so an upward move can also shrink an open header; other
			// upward moves are remembered for load more.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// Finger travel is divided by 1.8: a 90-pixel move grows the header by 50.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
			} else if (deltaY < 0) {
				mPulledUp = true;
			}
			break;
		default:
			// Every action besides down and move, such as up or cancel, ends the gesture here.
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					startRefresh();
				}
				// Header 75 with mHeaderHeight 60 starts a refresh and settles at 60; a shorter
				// pull settles at 0.
				setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			checkLoadMore();
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Catches a fling that comes to rest with the footer in view.
			checkLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
