// Written here in place of an outside tab-segment widget library.
package com.tordalia.oxygen.widget.Tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs (icon above text) with an optional indicator bar, kept in step with a ViewPager.
 */
public class QMUITabSegment extends LinearLayout {

	/**
	 * The default mode: refresh gives each tab width 0 and weight 1, so the tabs share the row
	 * equally. Any other value makes each tab wrap its content.
	 */
	public static final int MODE_FIXED = 1;

	public interface OnTabClickListener {
		void onTabClick(int index);
	}

	/**
	 * Holds one tab's data, which refresh reads directly. A null selectedIcon falls back to
	 * normalIcon. With dynamicChangeIconColor set, the chosen icon is tinted with the tab's
	 * current text colour.
	 */
	public static class Tab {
		private Drawable normalIcon;
		private Drawable selectedIcon;
		private String text;
		private boolean dynamicChangeIconColor;
		/**
		 * While this stays 0, refresh leaves the TextView's own text size alone.
		 */
		private int textSize;

		public Tab(Drawable normalIcon, Drawable selectedIcon, String text, boolean dynamicChangeIconColor) {
			this.normalIcon = normalIcon;
			this.selectedIcon = selectedIcon;
			this.text = text;
			this.dynamicChangeIconColor = dynamicChangeIconColor;
		}

		/** Text size in pixels. */
		public void setTextSize(int textSize) {
			this.textSize = textSize;
		}
	}

	/**
	 * Entry i describes child view i, and refresh casts getChildAt(i) to TextView. The list and
	 * the children must therefore grow and shrink together.
	 */
	private final List<Tab> mTabs = new ArrayList<Tab>();
	private final Paint mPaint = new Paint();
	private int mNormalColor = Color.GRAY;
	private int mSelectedColor = Color.BLACK;
	private boolean mHasIndicator;
	private boolean mIndicatorTop;
	private boolean mIndicatorWidthAdjustContent;
	private int mMode = MODE_FIXED;
	/**
	 * -1 means no tab is selected. The first addTab sets it to 0, and dispatchDraw draws no
	 * indicator while it is -1.
	 */
	private int mSelected = -1;
	private OnTabClickListener mListener;
	private ViewPager mPager;

	public QMUITabSegment(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mPaint.setColor(Color.BLACK);
	}

	/**
	 * Appends a TextView for the tab and then restyles every tab. The click listener keeps the
	 * index as it was at add time. A click selects that tab, moves any attached pager without
	 * animation, and then tells the listener.
	 */
	public QMUITabSegment addTab(Tab tab) {
		final int index = mTabs.size();
		mTabs.add(tab);
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				select(index);
				if (mPager != null) {
					// The pager's onPageSelected calls select(index) again with the same index,
					// which only repeats the refresh.
					mPager.setCurrentItem(index, false);
				}
				if (mListener != null) {
					mListener.onTabClick(index);
				}
			}
		});
		addView(view);
		// Makes the first tab added the selected one, so a non-empty row always has a highlighted
		// tab.
		if (mSelected < 0) {
			mSelected = 0;
		}
		refresh();
		return this;
	}

	public void setDefaultNormalColor(int color) {
		mNormalColor = color;
		refresh();
	}

	public void setDefaultSelectedColor(int color) {
		mSelectedColor = color;
		refresh();
	}

	public void setIndicatorColor(int color) {
		// Only the indicator bar uses this paint, so a redraw is enough and no refresh is needed.
		mPaint.setColor(color);
		invalidate();
	}

	public void setHasIndicator(boolean hasIndicator) {
		mHasIndicator = hasIndicator;
		invalidate();
	}

	/** true puts the indicator above the tabs, false below them. */
	public void setIndicatorPosition(boolean isIndicatorTop) {
		mIndicatorTop = isIndicatorTop;
		invalidate();
	}

	/** true makes the indicator as wide as the tab's text, false as wide as the tab. */
	public void setIndicatorWidthAdjustContent(boolean adjustContent) {
		mIndicatorWidthAdjustContent = adjustContent;
		invalidate();
	}

	/** MODE_FIXED shares the width equally between the tabs; any other mode sizes each to its content. */
	public void setMode(int mode) {
		mMode = mode;
		refresh();
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		mListener = listener;
	}

	/**
	 * Follows the pager's page. With useAdapterTitle the tabs are replaced by one text tab per
	 * page titled by the adapter.
	 */
	public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
		mPager = pager;
		PagerAdapter adapter = pager.getAdapter();
		if (useAdapterTitle && adapter != null) {
			// Clears the list and the child views together so their indices stay aligned.
			// Resetting mSelected lets the first rebuilt tab become selected.
			mTabs.clear();
			removeAllViews();
			mSelected = -1;
			for (int i = 0; i < adapter.getCount(); i++) {
				addTab(new Tab(null, null, String.valueOf(adapter.getPageTitle(i)), false));
			}
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Starts on the pager's current page. If that page has no tab, select ignores it.
		select(pager.getCurrentItem());
	}

	private void select(int index) {
		// Out-of-range indices leave the selection unchanged. For example, page 4 of a five-page
		// pager does nothing with three tabs.
		if (index >= 0 && index < mTabs.size()) {
			mSelected = index;
			refresh();
		}
	}

	private void refresh() {
		for (int i = 0; i < mTabs.size(); i++) {
			Tab tab = mTabs.get(i);
			TextView view = (TextView) getChildAt(i);
			boolean selected = i == mSelected;
			int color = selected ? mSelectedColor : mNormalColor;
			view.setText(tab.text);
			view.setTextColor(color);
			view.setSelected(selected);
			if (tab.textSize > 0) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, tab.textSize);
			}
			Drawable icon = selected && tab.selectedIcon != null ? tab.selectedIcon : tab.normalIcon;
			if (icon != null && tab.dynamicChangeIconColor) {
				// mutate() gives the drawable its own state, so the colour filter does not tint
				// other users of the same resource.
				icon = icon.mutate();
				icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
			view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			// New layout params are set on every refresh, so a setMode change reaches every
			// existing tab.
			view.setLayoutParams(mMode == MODE_FIXED ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// getChildAt returns null for -1 or a missing index, and the early return then skips the
		// indicator.
		View tab = getChildAt(mSelected);
		if (!mHasIndicator || tab == null) {
			return;
		}
		// The bar is 2dp high; at density 3 it is 6px.
		int height = Math.round(2 * getResources().getDisplayMetrics().density);
		int left = tab.getLeft(), right = tab.getRight();
		if (mIndicatorWidthAdjustContent) {
			int content = (int) ((TextView) tab).getPaint().measureText(((TextView) tab).getText().toString());
			// Centres the text's measured width inside the tab. With the tab at 100..300 and text
			// 80px wide, the bar runs from 160 to 240.
			left = (left + right - content) / 2;
			right = left + content;
		}
		// The bar sits at the very top, or flush with the bottom edge of the row.
		int top = mIndicatorTop ? 0 : getHeight() - height;
		canvas.drawRect(left, top, right, top + height, mPaint);
	}
}
