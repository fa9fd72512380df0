// Written here in place of an outside horizontal list widget.
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * AdapterView laying its items out in one row, scrolled and flung sideways. Every item is built
 * once per data change (the lists it shows are short).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by the observer and cleared by the next onLayout, which then rebuilds every child.
	 */
	private boolean mDataChanged;
	/**
	 * Largest allowed scrollX: total child width minus view width, never below 0.
	 */
	private int mMaxX;
	/**
	 * Position whose scroll waits for the next layout; -1 means none.
	 */
	private int mPendingPosition = -1;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/**
	 * Any change or invalidation marks a full rebuild and requests a layout.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {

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
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling. Returning true keeps the rest of the gesture coming to
				// the detector.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the distance since the previous scroll event and is positive when the
				// finger moves left, so it is added to scrollX and then clamped to 0..mMaxX.
				scrollTo(clamp(getScrollX() + (int) dx), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward fling (negative vx) moves toward larger
				// scrollX; computeScroll then steps the scroller on each frame.
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The tap is moved into content coordinates by adding the scroll. The child index
				// is used as the adapter position because onLayout adds one child per item, in
				// order.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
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
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// Back to the start of the row, then a forced rebuild for the new adapter.
		scrollTo(0, 0);
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		scrollPositon(position);
	}

	/** Scrolls the item at position to the middle (as far as the row allows). */
	public void scrollPositon(int position) {
		// Relies on child index being equal to adapter position. Until the children are built or
		// current, the position is stored and applied after layout. Example: a child at left 300
		// with width 100 in a 400-wide view scrolls to 300+50-200 = 150, then it is clamped.
		View child = getChildAt(position);
		if (child == null || mDataChanged) {
			mPendingPosition = position;
			return;
		}
		mScroller.forceFinished(true);
		scrollTo(clamp(child.getLeft() + child.getWidth() / 2 - getWidth() / 2), 0);
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, mMaxX));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			mDataChanged = false;
			// Views are rebuilt from the adapter with no convertView, so every item gets a new
			// view. Items without params get WRAP_CONTENT width and MATCH_PARENT height.
			removeAllViewsInLayout();
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		int height = bottom - top, x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed lp.width is measured exactly; any other width is measured unspecified, at
			// its natural size. Height is always the full view height. Children sit edge to edge
			// from x = 0.
			child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// Example: three 150-wide children in a 400-wide view end at x = 450, so mMaxX = 50.
		mMaxX = Math.max(0, x - (right - left));
		// Re-clamps when the content has shrunk below the current scroll.
		scrollTo(clamp(getScrollX()), 0);
		// Runs after mDataChanged is cleared so scrollPositon can act. A position with no child is
		// stored again and retried on the next layout.
		if (mPendingPosition >= 0) {
			int position = mPendingPosition;
			mPendingPosition = -1;
			scrollPositon(position);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Fling positions are clamped too, so the row never shows space past either end.
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Items get no touches of their own: taps become item clicks, drags scroll the row.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result also answers ACTION_DOWN, where onDown returns true, so the view
		// receives the rest of the gesture.
		return mGesture.onTouchEvent(event);
	}
}
