// Written here in place of an outside sliding-panel widget.
package com.tordalia.oxygen.xthird.slidingpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical panel whose first child is its handle: a tap on the handle slides the panel down until
 * only the handle shows, and a second tap slides it back up.
 */
public class SlidingPanel extends LinearLayout {

	private boolean mExpanded = true;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			getChildAt(0).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					toggle();
				}
			});
		}
	}

	private void toggle() {
		mExpanded = !mExpanded;
		float to = mExpanded ? 0 : getHeight() - getChildAt(0).getHeight();
		animate().translationY(to).setDuration(250).start();
	}
}
