/*
 * Keeps the right compound drawable in step with focus and text length, and treats a finger lifted
 * over that drawable as a request to empty the field.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** EditText with a clear icon at the right while it has focus and text; tapping the icon empties it. */
public class DeleteEditText extends EditText {
	private final Drawable mClear;

	public DeleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is square at one and a half times the text size, so 32 px text gives a 48 px
		// icon.
		int size = (int) (getTextSize() * 1.5f);
		mClear.setBounds(0, 0, size, size);
		updateClear();
	}

	private void updateClear() {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot is set or cleared.
		setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mClear : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// TextView's constructor sets the initial text and so reaches this method before mClear is
		// assigned; the check skips that call.
		if (mClear != null) {
			updateClear();
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area runs from the icon's left edge to the view's right edge: with width 400,
		// right padding 16 and a 30 px icon, touches at x 354 and beyond clear the text. Returning
		// true consumes the event, so EditText's own handling of it is skipped.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
