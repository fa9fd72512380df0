/*
 * Builds a centred row of a small spinner and a gray label, padded 12 dp, and switches it between
 * two states. showGetingProgress shows the spinner with the refreshing label, and showGetOverText
 * hides the spinner and shows the given text.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordalia.vdrive.R;

/** List footer: a spinner with "Loading..." while a page loads, or a closing note. */
public class MyFootView extends LinearLayout {
	private final ProgressBar mProgress;
	private final TextView mText;

	public MyFootView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// 12 dp in pixels, for example 24 px at density 2; half of it separates the label from the
		// spinner.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mText = new TextView(context);
		mText.setPadding(padding / 2, 0, 0, 0);
		mText.setTextColor(getResources().getColor(R.color.font_gray));
		addView(mProgress);
		addView(mText);
	}

	public void showGetingProgress() {
		mProgress.setVisibility(View.VISIBLE);
		mText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
	}

	public void showGetOverText(String text) {
		mProgress.setVisibility(View.GONE);
		mText.setText(text);
	}
}
