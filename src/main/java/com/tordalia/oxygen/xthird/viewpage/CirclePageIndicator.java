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
 * One circle per page of a ViewPager, centred; a filled circle follows the pager as it scrolls.
 */
public class CirclePageIndicator extends View {

	/**
	 * Draws each page's outline circle.
	 */
	private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The radius is 3dp. Circle centres are 3 radii apart, and the outline stroke is a third of
	 * the radius wide.
	 */
	private final float mRadius;
	private ViewPager mPager;
	/**
	 * A fractional page position. For example, 1.25 is a quarter of the way from page 1 to page 2,
	 * so the filled circle slides between outlines.
	 */
	private float mPosition;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mStroke.setStyle(Paint.Style.STROKE);
		mStroke.setStrokeWidth(mRadius / 3);
		mStroke.setColor(0xFFDDDDDD);
		mFill.setColor(0xFFFFFFFF);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Starts at the current page before any scroll event arrives.
		mPosition = pager.getCurrentItem();
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mPosition = position + positionOffset;
				invalidate();
			}
		});
		if (pager.getAdapter() != null) {
			// Redraws when the adapter reports a change, so the number of circles follows the page
			// count.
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
		// With no pager, no adapter or no pages, nothing is drawn.
		int count = mPager == null || mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float step = mRadius * 3, cy = getHeight() / 2f;
		// Centres the row. With width 300, four pages and step 27, the first centre is at (300 -
		// 81) / 2 = 109.5.
		float x0 = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x0 + i * step, cy, mRadius, mStroke);
		}
		// Drawn after the outlines so the fill covers the outline of the page it sits on.
		canvas.drawCircle(x0 + mPosition * step, cy, mRadius, mFill);
	}
}
