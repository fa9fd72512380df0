/*
 * Keeps a checked flag and adds android:state_checked to the drawable state while it is set.
 * Selector drawables then change when a choice-mode list checks the cell through Checkable.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/** A grid or list cell that a choice-mode AbsListView can check; drawables see state_checked. */
public class CheckableView extends LinearLayout implements Checkable {

	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	private boolean checked;

	public CheckableView(Context context) {
		super(context);
	}

	public CheckableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Refreshes the drawable state only on a real change, so repeated calls with the same
		// value do nothing.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot; without it, mergeDrawableStates would have no room for the
		// checked state.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
