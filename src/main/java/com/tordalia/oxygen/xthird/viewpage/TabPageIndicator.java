// Written here in place of an outside page-indicator widget library.
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of page titles (the adapter's getPageTitle) for a ViewPager; the current page's
 * title is highlighted and underlined, and a tap on a title opens its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int SELECTED_COLOR = 0xFF33B5E5;
	/**
	 * The scroll view's only child. Child i is the title of page i.
	 */
	private final LinearLayout mTabs;
	private final Paint mPaint = new Paint();
	private ViewPager mPager;
	/**
	 * This view registers itself as the pager's page listener and forwards each callback here.
	 */
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * The tab that dispatchDraw underlines.
	 */
	private int mSelected;
	/**
	 * Rebuilds the titles whenever the adapter reports a change.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// With fillViewport and weight 1, a short row stretches its tabs across the width, while a
		// long row scrolls.
		setFillViewport(true);
		mPaint.setColor(SELECTED_COLOR);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		// Detaches from the earlier pager so its page changes and adapter changes stop reaching
		// this row.
		if (mPager != null) {
			mPager.removeOnPageChangeListener(this);
			mPager.getAdapter().unregisterDataSetObserver(mObserver);
		}
		// Throws before any state changes, so a failed call leaves the old pager attached.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mPager = pager;
		pager.addOnPageChangeListener(this);
		pager.getAdapter().registerDataSetObserver(mObserver);
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		// Every change rebuilds all titles and click listeners from the adapter.
		mTabs.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The pager's onPageSelected then calls select, which updates the highlight.
					mPager.setCurrentItem(index);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		// Reapplies the highlight to the rebuilt tabs.
		select(mPager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		mPager.setCurrentItem(item);
		// Selects directly, as well as through the select that onPageSelected performs when the
		// pager changes page.
		select(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private void select(int item) {
		mSelected = item;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? SELECTED_COLOR : Color.GRAY);
		}
		// An index with no tab skips the scroll, and dispatchDraw then draws no underline.
		final View tab = mTabs.getChildAt(item);
		if (tab != null) {
			// Posted so it runs after layout has given the tab its position.
			post(new Runnable() {

				@Override
				public void run() {
					// Scrolls so the tab is centred. With the tab at left 500, width 100, and a
					// 400px view, the target is 350; HorizontalScrollView clamps targets to its
					// range.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = mTabs.getChildAt(mSelected);
		if (tab != null) {
			// A 3dp bar along the bottom edge under the selected tab.
			int height = Math.round(3 * getResources().getDisplayMetrics().density);
			canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Forwarded only, because the highlight moves on selection and not while scrolling.
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Updates the row before the forwarded listener runs.
		select(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
