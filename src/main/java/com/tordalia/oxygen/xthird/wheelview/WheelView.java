// Written here in place of an outside wheel-picker widget library.
package com.tordalia.oxygen.xthird.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: five rows with the current item in the middle between two lines, its
 * label beside it. Dragged or flung; a cyclic wheel wraps around its ends.
 */
public class WheelView extends View {

	/**
	 * The number of rows onMeasure asks height for. onDraw draws one extra row above and one below
	 * this.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The row height, 36dp. Text positions and the drag step are both based on it.
	 */
	private final int mItemHeight;
	/**
	 * Runs flings. computeScroll feeds each frame's movement into drag.
	 */
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> mAdapter;
	/**
	 * The index of the item in the middle row.
	 */
	private int mCurrent;
	private boolean mCyclic;
	private String mLabel;
	/**
	 * The pixel shift of the rows from rest. drag turns each whole row of it into an item change,
	 * and computeScroll returns it to 0 once the wheel is idle.
	 */
	private float mOffset;
	/**
	 * The scroller's y at the last frame, so each frame passes only its change to drag.
	 */
	private int mLastFlingY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(18 * dp);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mItemHeight = (int) (36 * dp);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any running fling.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// GestureDetector's distanceY is the previous y minus the current y, so its
				// negation is positive when the finger moves down.
				drag(-dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				mLastFlingY = 0;
				// The fling starts at 0 with very wide bounds, so friction stops it instead of a
				// bound.
				mScroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		int count = count();
		// Pulls the current item into the new adapter's range; an empty adapter gives 0.
		if (mCurrent >= count) {
			mCurrent = Math.max(0, count - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		mLabel = label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		// A cyclic wheel wraps: with 10 items, -3 gives (-3 % 10 + 10) % 10 = 7. A non-cyclic
		// wheel clamps -3 to 0.
		index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		// Listeners hear only real changes, but the view redraws either way.
		if (index != mCurrent) {
			int old = mCurrent;
			mCurrent = index;
			for (OnWheelChangedListener listener : mListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	private int count() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/** Moves the rows by dy pixels (down shows earlier items), changing the item every row height. */
	private void drag(float dy) {
		int count = count();
		if (count == 0) {
			return;
		}
		mOffset += dy;
		// Each row height of offset becomes one item. With 36px rows, an offset of 40 rounds to 1
		// step and leaves 4px, while 17 rounds to 0 and stays.
		int steps = Math.round(mOffset / mItemHeight);
		int target = mCurrent - steps;
		if (!mCyclic) {
			target = Math.max(0, Math.min(target, count - 1));
		}
		// Removes only the rows actually moved, so offset clamped away at an end stays in mOffset.
		mOffset -= (mCurrent - target) * mItemHeight;
		// Stops a non-cyclic wheel from pulling rows past its first or last item.
		if (!mCyclic && (target == 0 && mOffset > 0 || target == count - 1 && mOffset < 0)) {
			mOffset = 0;
		}
		setCurrentItem(target);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Passes only this frame's scroller movement.
			drag(mScroller.getCurrY() - mLastFlingY);
			mLastFlingY = mScroller.getCurrY();
			postInvalidateOnAnimation();
		} else if (mOffset != 0 && mScroller.isFinished() && !isPressed()) {
			mOffset = 0;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mGesture.onTouchEvent(event);
		int action = event.getActionMasked();
		// Pressed while the finger is down, so computeScroll does not snap the rows out from under
		// it.
		setPressed(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Triggers a redraw, and with it computeScroll, so the rows snap back after release.
			invalidate();
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is five rows plus padding unless the parent fixes it. Width takes the parent's
		// offer.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, cy - mItemHeight / 2f, getWidth(), cy - mItemHeight / 2f, mPaint);
		canvas.drawLine(0, cy + mItemHeight / 2f, getWidth(), cy + mItemHeight / 2f, mPaint);
		// ascent is negative, so this baseline centres the text vertically on cy.
		float baseline = cy - (mPaint.descent() + mPaint.ascent()) / 2;
		// k runs from -3 to 3, so the rows that slide in during a drag are already drawn.
		for (int k = -VISIBLE_ITEMS / 2 - 1; count > 0 && k <= VISIBLE_ITEMS / 2 + 1; k++) {
			int index = mCurrent + k;
			if (mCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = baseline + k * mItemHeight + mOffset;
			// Fades rows with distance from the middle. At height 540, a row 216px away gets 255 -
			// 216 × 400 / 540 = 95.
			int alpha = (int) Math.max(0, 255 - Math.abs(y - baseline) * 400 / getHeight());
			// The middle row is black and the others dark grey, each faded by the alpha.
			mPaint.setColor(k == 0 ? Color.BLACK : Color.DKGRAY);
			mPaint.setAlpha(alpha);
			canvas.drawText(mAdapter.getItem(index), cx, y, mPaint);
		}
		if (mLabel != null && mLabel.length() > 0 && count > 0) {
			mPaint.setColor(Color.BLACK);
			// The label sits right of the current item's text, a sixth of a row height away. It
			// uses the unshifted baseline, so it stays still while the rows move.
			float textWidth = mPaint.measureText(mAdapter.getItem(mCurrent));
			// Left-aligned only for the label; the next line after drawing restores centring for
			// the rows.
			mPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(mLabel, cx + textWidth / 2 + mItemHeight / 6f, baseline, mPaint);
			mPaint.setTextAlign(Paint.Align.CENTER);
		}
	}
}
