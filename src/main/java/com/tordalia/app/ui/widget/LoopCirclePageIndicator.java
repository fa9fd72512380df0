/*
 * Follows a ViewPager given through setViewPager, redraws one dot per real page whenever a page is
 * selected, and forwards each pager callback to the listener set by setOnPageChangeListener. The
 * timed task and onPageScrollStateChanged together keep the pager on the real pages. The task
 * steps forward and wraps from the last copy to page 1, and an idle pager resting on a copy is
 * moved to the page it copies. The task reposts itself, so it keeps running until stopPagerTask.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.tordalia.vdrive.R;

/**
 * Dots for a looping ViewPager whose adapter pads the real pages with a copy of the last page in
 * front and of the first page at the end (n real pages give n + 2). Settling on a copy jumps to
 * the real page, and startPagerTask turns the pages every few seconds.
 */
public class LoopCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	/**
	 * Delay between automatic page turns, in milliseconds.
	 */
	private static final long INTERVAL = 4000;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private final Runnable mPagerTask = new Runnable() {
		@Override
		public void run() {
			int count = getPageCount();
			// With two or fewer pages there is nothing to turn, but the task still reposts itself.
			if (count > 2) {
				int item = mViewPager.getCurrentItem();
				// On the trailing copy of the first page, jumps to the real first page without
				// animation; otherwise animates one step forward.
				if (item >= count - 1) {
					mViewPager.setCurrentItem(1, false);
				} else {
					mViewPager.setCurrentItem(item + 1);
				}
			}
			postDelayed(this, INTERVAL);
		}
	};

	public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void startPagerTask() {
		// Removing any pending run first keeps a second start from doubling the turning speed.
		stopPagerTask();
		postDelayed(mPagerTask, INTERVAL);
	}

	public void stopPagerTask() {
		removeCallbacks(mPagerTask);
	}

	private int getPageCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an exact height, the view asks for 8 dp plus padding, which is room for a 6 dp
		// dot.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: (int) (getResources().getDisplayMetrics().density * 8) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getPageCount();
		// More than two pages are read as padded, two or fewer as unpadded. Fewer than two real
		// pages draw no dots.
		int real = count > 2 ? count - 2 : count;
		if (real < 2) {
			return;
		}
		// Maps the pager index back to a real page: with 3 real pages (5 in all), index 0 gives 2,
		// 1 gives 0 and 4 gives 0.
		int current = count > 2 ? (mViewPager.getCurrentItem() - 1 + real) % real : mViewPager.getCurrentItem();
		float radius = getResources().getDisplayMetrics().density * 3;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Dots of radius r sit 4r apart from center to center, so the row is (2n-1)·2r wide and
		// centered, and left is the first dot's center. With 3 dots, r of 6 px and width 300, the
		// centers fall at 126, 150 and 174.
		float left = (getWidth() - (real * 2 - 1) * 2 * radius) / 2 + radius;
		for (int i = 0; i < real; i++) {
			mPaint.setColor(getResources().getColor(i == current ? R.color.white : R.color.ltgray));
			canvas.drawCircle(left + i * 4 * radius, cy, radius, mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		int count = getPageCount();
		// Once settled on a padding copy, move without animation to the page it copies.
		if (state == ViewPager.SCROLL_STATE_IDLE && count > 2) {
			int item = mViewPager.getCurrentItem();
			if (item == 0) {
				mViewPager.setCurrentItem(count - 2, false);
			} else if (item == count - 1) {
				mViewPager.setCurrentItem(1, false);
			}
		}
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
