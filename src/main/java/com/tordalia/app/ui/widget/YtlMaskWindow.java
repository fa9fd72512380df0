/*
 * Builds, in code, a vertical column centred horizontally: an 18 sp title, a content text and a
 * button labelled lbl_b_got_it. A tap on the button is forwarded to the MaskCallBack if one is
 * set. setContent1 fills both texts.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.vdrive.R;

/** Information panel: a title, a text and a "Got it" button that reports to the MaskCallBack. */
public class YtlMaskWindow extends LinearLayout {

	public interface MaskCallBack {
		void gotClick();
	}

	private final TextView mTitle;
	private final TextView mContent;
	/**
	 * Null until setCallBack is called; taps before then do nothing.
	 */
	private MaskCallBack mCallBack;

	public YtlMaskWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		mTitle = new TextView(context);
		mTitle.setTextSize(18);
		mTitle.setTextColor(getResources().getColor(R.color.black));
		mContent = new TextView(context);
		mContent.setTextColor(getResources().getColor(R.color.black));
		// Only vertical padding, which puts 16 dp between the title, the content and the button.
		mContent.setPadding(0, padding, 0, padding);
		Button button = new Button(context);
		button.setText(R.string.lbl_b_got_it);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.gotClick();
				}
			}
		});
		addView(mTitle);
		addView(mContent);
		addView(button);
	}

	public void setCallBack(MaskCallBack callBack) {
		mCallBack = callBack;
	}

	/** An empty title hides the title line. */
	public void setContent1(String title, String content) {
		mTitle.setText(title);
		// TextUtils.isEmpty treats both null and "" as empty; a title made only of spaces stays
		// visible.
		mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		mContent.setText(content);
	}
}
