// Indexed list on top of the sticky-list-headers library (se.emilsjolander:stickylistheaders).
package com.tordalia.oxygen.xthird.indexsticklist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Sticky-header list with a section index: with fast scroll enabled and an adapter that is a
 * SectionIndexer, the sections are listed along the right edge, and touching or dragging over
 * them jumps to that section.
 */
public class IndexerHeadersListView extends StickyListHeadersListView {

	/**
	 * Draws the section labels, centred on their x position.
	 */
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The width of the touch and label strip along the right edge, 20dp.
	 */
	private final float mBarWidth;
	/**
	 * setFastScrollEnabled sets only this flag and does not pass it to the superclass.
	 */
	private boolean mIndexEnabled;
	/**
	 * Stays true from a down in the strip until up or cancel, so a drag that leaves the strip
	 * keeps jumping between sections.
	 */
	private boolean mTracking;

	public IndexerHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		mBarWidth = 20 * dp;
		mPaint.setTextSize(11 * dp);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.DKGRAY);
		setWillNotDraw(false);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		mIndexEnabled = enabled;
		invalidate();
	}

	private Object[] sections() {
		Object[] sections = mIndexEnabled && getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : null;
		// Returns null when the index is disabled, the adapter is not a SectionIndexer, or there
		// are no sections. Callers then draw and handle nothing.
		return sections == null || sections.length == 0 ? null : sections;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Object[] sections = sections();
		if (sections == null) {
			return;
		}
		// Each section gets an equal slice of the height. With height 520 and 26 sections the step
		// is 20, and label i's baseline sits at 20i + (20 + textSize) / 2, near the slice's
		// middle.
		float step = (float) getHeight() / sections.length, x = getWidth() - mBarWidth / 2;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), x, step * i + (step + mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Object[] sections = sections();
		int action = ev.getActionMasked();
		// Tracking begins only with a down inside the strip. After that, every event until the
		// gesture ends is taken here.
		if (sections != null && (mTracking || action == MotionEvent.ACTION_DOWN && ev.getX() >= getWidth() - mBarWidth)) {
			// The up or cancel event still jumps once before tracking stops.
			mTracking = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			// Maps y to a section and clamps it for drags above or below the view. For example, y
			// 130 with 26 sections in 520px gives section 6.
			int section = Math.max(0, Math.min(sections.length - 1, (int) (ev.getY() * sections.length / getHeight())));
			setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
			// Consuming the event keeps the list from also scrolling.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
