/*
 * Lays an adapter's items side by side in one row and scrolls them horizontally by shifting every
 * child left by a clamped offset. The data observer and setAdapter mark the data as changed and
 * request a layout. onLayout then rebuilds all children from the adapter, measures them, works out
 * the largest allowed offset and places them. The gesture detector's onScroll changes the offset
 * and requests another layout, so scrolling is done by laying the children out again.
 */
package com.solnoro.topnew.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private boolean mDataChanged;
	private boolean mScrolling;
	private int mOffset;
	private int mMaxOffset;
	private GestureDetector mGesture;

	/**
	 * An invalidation is treated like a change: both rebuild every child on the next layout.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mScrolling = true;
				// distanceX is positive when the finger moves left, which raises the offset and
				// brings later items into view; the sum is kept between 0 and mMaxOffset.
				mOffset = Math.max(0, Math.min(mMaxOffset, mOffset + (int) distanceX));
				requestLayout();
				return true;
			}
		});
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
		// A new adapter starts at the left edge and is built on the next layout.
		mOffset = 0;
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each new touch starts as not scrolling, so taps reach the children until the detector
		// reports a scroll.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mScrolling = false;
		}
		// The detector sees every event before the children do. Returning true keeps the rest of
		// the gesture coming to this view.
		mGesture.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a scroll has begun, the remaining events of the gesture are taken from the
		// children.
		return mScrolling;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			removeAllViewsInLayout();
			// Views are not reused: each item's view is made anew with a null convertView.
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
			mDataChanged = false;
		}
		int height = bottom - top;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children get an unlimited width and at most the row height, so each one takes its
			// natural width.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			width += child.getMeasuredWidth();
		}
		// For example, children totalling 900 px in a view 400 px wide give a largest offset of
		// 500; content that fits gives 0, and then nothing scrolls. The offset is clamped again
		// because the data may have shrunk.
		mMaxOffset = Math.max(0, width - (right - left));
		mOffset = Math.min(mOffset, mMaxOffset);
		int x = -mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}
}
