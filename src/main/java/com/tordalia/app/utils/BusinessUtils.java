package com.tordalia.app.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

public class BusinessUtils {

	/** Digital-clock look for countdown digits: bold monospace. */
	public static void setLCDTypeface(Activity activity, TextView textView) {
		textView.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
	}
}
