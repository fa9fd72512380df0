/*
 * Builds its content in code, not from a layout. show() creates the dialog, stacks a spinner and a
 * text line for each non-empty title or message in a vertical box, sets it as the content and
 * displays it at once. Touching outside never closes it. The back key cancels it only when
 * cancelable is true, and the cancel runs the given listener.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal progress box: a spinner with an optional title and message on a dark rounded panel.
 */
public class OFProgressHUD extends Dialog {

	public OFProgressHUD(Context context) {
		super(context);
		// Must be called before any content is set, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static OFProgressHUD show(Context context, CharSequence title, CharSequence message, boolean cancelable, OnCancelListener cancelListener) {
		OFProgressHUD hud = new OFProgressHUD(context);
		// Sizes are in dp times density; at density 2.0 the padding is 32 px and the minimum width
		// is 200 px.
		float dp = context.getResources().getDisplayMetrics().density;
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		int pad = (int) (16 * dp);
		box.setPadding(pad, pad, pad, pad);
		box.setMinimumWidth((int) (100 * dp));
		GradientDrawable bg = new GradientDrawable();
		// Black with alpha 0xCC out of 0xFF, so the screen shows through a little.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * dp);
		box.setBackground(bg);
		box.addView(new ProgressBar(context));
		for (CharSequence text : new CharSequence[] { title, message }) {
			// Null or empty texts add no view, leaving only the spinner.
			if (!TextUtils.isEmpty(text)) {
				TextView tv = new TextView(context);
				tv.setText(text);
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, (int) (8 * dp), 0, 0);
				box.addView(tv);
			}
		}
		hud.setContentView(box);
		// A transparent window background so only the rounded panel is visible.
		hud.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		hud.setCancelable(cancelable);
		hud.setCanceledOnTouchOutside(false);
		hud.setOnCancelListener(cancelListener);
		hud.show();
		return hud;
	}
}
