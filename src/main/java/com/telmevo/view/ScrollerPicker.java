/*
 * Draws a vertical list of strings with the row at index mSelected on the center line, shifted by
 * mOffset while the finger drags. Dragging keeps mOffset between the first and last rows and calls
 * selecting whenever the row nearest the center changes; release or cancel snaps to that row
 * through setDefault and then calls endSelect. Subclasses supply getName and their own typed
 * listener.
 */
package com.telmevo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.telmevo.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区滚轮选择器的公共部分：竖直拖动的滚轮，中线处为选中项，
 * 松手后停在最近的一项并回调 endSelect。setDefault 只改选中项，不回调。
 */
abstract class ScrollerPicker<T> extends View {

	/** 选择回调，各子类的 OnSelectListener 继承它 */
	interface Listener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	/** 同时可见的行数 */
	private static final int VISIBLE_ITEMS = 5;

	private final List<String> mItems = new ArrayList<String>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One dp in pixels; the divider stroke and the 40-dp row height are both built from it.
	 */
	private final float mLineWidth;
	private final float mItemHeight;
	private final float mTextSize;
	private final float mSelectedTextSize;
	private int mSelected = 0;
	/** 拖动中相对选中项的偏移（像素，向下为正） */
	private float mOffset = 0;
	private float mLastY;
	private boolean mEnable = true;
	private Listener mListener;

	ScrollerPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		mItemHeight = 40 * mLineWidth;
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
		mSelectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setStrokeWidth(mLineWidth);
	}

	/** 列表项要显示的名称 */
	abstract String getName(T item);

	void setListener(Listener listener) {
		mListener = listener;
	}

	/** 换一组数据，选中第一项 */
	public void setData(List<T> list) {
		mItems.clear();
		for (T item : list) {
			mItems.add(StringUtil.parseEmpty(getName(item)));
		}
		setDefault(0);
	}

	/** 选中第 index 项，不回调 */
	public void setDefault(int index) {
		// Clamps into the list: index 7 of 5 items becomes 4, a negative index becomes 0, and an
		// empty list leaves 0.
		mSelected = Math.max(0, Math.min(index, mItems.size() - 1));
		mOffset = 0;
		invalidate();
	}

	/** 为 false 时不响应拖动，文字全部置灰 */
	public void setEnable(boolean enable) {
		mEnable = enable;
		invalidate();
	}

	/** 当前偏移下最靠近中线的一项 */
	private int currentIndex() {
		// Rows move opposite to the offset: selected 2, offset -50 and row height 40 give
		// round(-1.25) = -1, so index 3.
		int index = mSelected - Math.round(mOffset / mItemHeight);
		return Math.max(0, Math.min(index, mItems.size() - 1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
		canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);

		int current = currentIndex();
		for (int i = 0; i < mItems.size(); i++) {
			float y = centerY + (i - mSelected) * mItemHeight + mOffset;
			// Skips rows lying more than one row outside the view; the rest are drawn even if
			// partly clipped.
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			boolean selected = mEnable && i == current;
			mPaint.setColor(selected ? Color.BLACK : Color.GRAY);
			// The size set here also sets ascent and descent, which center the text: ascent -14
			// and descent 4 put the baseline 5 pixels below y.
			mPaint.setTextSize(selected ? mSelectedTextSize : mTextSize);
			// 文字竖直居中于 y
			canvas.drawText(mItems.get(i), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable || mItems.isEmpty()) {
			// Returning false when disabled or empty leaves the gesture unconsumed and keeps
			// get(index) from running on an empty list.
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int before = currentIndex();
			// 偏移限制在第一项与最后一项之间
			float offset = mOffset + event.getY() - mLastY;
			// The upper bound puts the first row on the center line and the lower bound the last:
			// 5 rows, selected 1, height 40 allow -120..40.
			mOffset = Math.max((mSelected - mItems.size() + 1) * mItemHeight, Math.min(mSelected * mItemHeight, offset));
			mLastY = event.getY();
			int index = currentIndex();
			if (index != before && mListener != null) {
				mListener.selecting(index, mItems.get(index));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// endSelect fires on every release, even when the row did not change.
			setDefault(currentIndex());
			if (mListener != null) {
				mListener.endSelect(mSelected, mItems.get(mSelected));
			}
			break;
		}
		return true;
	}
}
