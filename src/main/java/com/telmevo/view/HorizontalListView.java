/*
 * Lays every adapter item side by side from x = 0 and lets the user drag the row sideways; a tap
 * that never became a drag is reported as an item click. A data change only requests a layout, and
 * onLayout then rebuilds the whole row from the adapter and records its width, which scrollTo uses
 * to clamp the scroll. Both touch handlers share the down point, last x and drag flag, and each
 * resets them on a down event.
 */
package com.telmevo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的各项从左到右排开（项数少，全部创建），可左右拖动，点击某项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};
	/** 所有项的总宽度 */
	private int mContentWidth;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Children made by the old adapter must not be handed to the new one as convertView, so
		// all of them are dropped before the next layout.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < count; i++) {
			// 已有的子项作为 convertView 交给适配器复用
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = mAdapter.getView(i, old, this);
			if (child != old) {
				if (old != null) {
					removeViewInLayout(old);
				}
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, i, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
			LayoutParams lp = child.getLayoutParams();
			// Negative widths such as MATCH_PARENT or WRAP_CONTENT leave the child at its natural
			// width; the height follows the view's exact height with no padding.
			int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height);
			child.measure(widthSpec, heightSpec);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			// Children follow one another with no gap: widths 100, 150 and 80 give lefts 0, 100
			// and 250 and a content width of 330.
			x += child.getMeasuredWidth();
		}
		// Child index equals adapter position, so when the count drops from 5 to 3 the two
		// children from index 3 on are removed.
		if (getChildCount() > count) {
			removeViewsInLayout(count, getChildCount() - count);
		}
		mContentWidth = x;
		// Re-applies the clamp in scrollTo against the new content width, so a row that shrank
		// does not stay scrolled past its end.
		scrollBy(0, 0);
	}

	/**
	 * Content 330 wide in a 200-wide view keeps x within 0..130; a row narrower than the view
	 * gives a negative upper bound, which max turns into 0.
	 */
	@Override
	public void scrollTo(int x, int y) {
		// 只在内容范围内横向滚动
		super.scrollTo(Math.max(0, Math.min(x, mContentWidth - getWidth())), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Taking the gesture only after the slop lets plain taps reach the children; mLastX
			// restarts here so scrolling begins without a jump.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				getParent().requestDisallowInterceptTouchEvent(true);
				// A finger moving left scrolls the row right: last x 300 and now 280 give
				// scrollBy(20), which scrollTo still clamps.
				scrollBy((int) (mLastX - event.getX()), 0);
			}
			mLastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				// Adds the scroll offset so the tap is compared with the children in content
				// coordinates, e.g. scroll 130 and tap at 50 hit the child spanning 100..250.
				performClickAt(event.getX() + getScrollX());
			}
			break;
		}
		return true;
	}

	/** 点击内容坐标 x 处的项 */
	private void performClickAt(float x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight()) {
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
