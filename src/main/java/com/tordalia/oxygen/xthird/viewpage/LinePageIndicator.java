// Written here in place of an outside page-indicator widget library.
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One short line per page of a ViewPager, centred; the current page's line is highlighted.
 */
public class LinePageIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The line length is 12dp. The stroke is a sixth of it and the gap between lines a third.
	 */
	private final float mLine;
	private ViewPager mPager;
	/**
	 * Changes only on onPageSelected, so the highlight jumps from line to line instead of sliding.
	 */
	private int mCurrent;

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLine = 12 * getResources().getDisplayMetrics().density;
		mPaint.setStrokeWidth(mLine / 6);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		mCurrent = pager.getCurrentItem();
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrent = position;
				invalidate();
			}
		});
		if (pager.getAdapter() != null) {
			// Redraws when the adapter changes, so the number of lines follows the page count.
			pager.getAdapter().registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() {
					invalidate();
				}
			});
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With a count of 0 the loop below does not run and nothing is drawn.
		int count = mPager == null || mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
		float gap = mLine / 3, cy = getHeight() / 2f;
		// Centres the row. With width 200, three 36px lines and 12px gaps, drawing starts at (200
		// - 108 - 24) / 2 = 34.
		float x = (getWidth() - count * mLine - (count - 1) * gap) / 2f;
		for (int i = 0; i < count; i++, x += mLine + gap) {
			// The current page's line is blue and the others are grey.
			mPaint.setColor(i == mCurrent ? 0xFF33B5E5 : 0xFFBBBBBB);
			canvas.drawLine(x, cy, x + mLine, cy, mPaint);
		}
	}
}
