/*
 * Wraps an EditText created from this frame's own XML attributes, passes text, hint, input type
 * and selection calls through to it, and reports each text change to the one
 * myTextWatcherChangedListener, if one is set.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * An input box built around an inner EditText that takes the XML text attributes. getText gives
 * the text as a String, and a watcher registered with setTextWatcherListener hears each edit with
 * the box and its new text.
 */
public class MyEditText extends FrameLayout {

	/**
	 * Receives the box and its whole current text after each change, whether typed or set by code.
	 */
	public interface myTextWatcherChangedListener {
		void afterMyEditTextChanged(MyEditText editText, String text);
	}

	public interface myTextWatcherListener {
		void beforeTextChanged(CharSequence s, int start, int count, int after);

		void onTextChanged(CharSequence s, int start, int before, int count);

		void afterTextChanged(Editable s);
	}

	private final EditText mEdit;
	private myTextWatcherChangedListener mListener;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Overriding onTextChanged in an anonymous subclass catches every change to the text,
		// including setText calls; changes made before a listener is set go unreported.
		mEdit = new EditText(context, attrs) {
			@Override
			protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
				super.onTextChanged(text, start, lengthBefore, lengthAfter);
				if (mListener != null) {
					mListener.afterMyEditTextChanged(MyEditText.this, text.toString());
				}
			}
		};
		// The inner field was built from the same attributes and so took the frame's android:id;
		// clearing it leaves that id to the frame alone.
		mEdit.setId(NO_ID);
		addView(mEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTextWatcherListener(myTextWatcherChangedListener listener) {
		mListener = listener;
	}

	public String getText() {
		return mEdit.getText().toString();
	}

	public void setText(CharSequence text) {
		mEdit.setText(text);
	}

	public void setHint(int resId) {
		mEdit.setHint(resId);
	}

	public void setHint(CharSequence hint) {
		mEdit.setHint(hint);
	}

	public void setTextColor(int color) {
		mEdit.setTextColor(color);
	}

	public void setInputType(int type) {
		mEdit.setInputType(type);
	}

	public void setRawInputType(int type) {
		mEdit.setRawInputType(type);
	}

	public void setLines(int lines) {
		mEdit.setLines(lines);
	}

	public void setSelection(int index) {
		mEdit.setSelection(index);
	}

	public int getSelectionStart() {
		return mEdit.getSelectionStart();
	}

	public int getSelectionEnd() {
		return mEdit.getSelectionEnd();
	}

	@Override
	public void setFocusable(boolean focusable) {
		// mEdit is still null during construction, so calls made then do nothing. Afterwards
		// focusability goes to the inner field only, since super is not called for the frame.
		if (mEdit != null) {
			mEdit.setFocusable(focusable);
			mEdit.setFocusableInTouchMode(focusable);
		}
	}

	/** Decimal input, e.g. for a displacement. */
	public void setNumber() {
		mEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	/** Accepts only a number of up to two digits with at most one decimal, e.g. "1.8" or "12". */
	public void setFilters() {
		mEdit.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Builds the text as it would read after the edit, then returns null to accept the
				// edit as typed or "" to drop it. With "1.8" shown, typing 5 gives "1.85", which
				// fails and is dropped; "12", "1." and empty text all pass, while "123" does not.
				String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
				return result.matches("(\\d{1,2}(\\.\\d?)?)?") ? null : "";
			}
		} });
	}

	public void setMaxLength(int maxLength) {
		// Replaces the whole filter array, so this method and setFilters undo each other and the
		// one called last wins.
		mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}
}
