/*
 * Shows a value as five single-character cells from the point_layout layout, padded with leading
 * zeros.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.vdrive.R;

public class PointsLinearLayout extends LinearLayout {
	private TextView tv_0, tv_1, tv_2, tv_3, tv_4;

	public PointsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.point_layout, this, true);

		tv_0 = (TextView) findViewById(R.id.tv_0);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
	}

	/**
	 * Strings longer than five characters become 99999; shorter ones are left-padded, so "42" gets
	 * the first three zeros and becomes "00042", and an empty string becomes "00000". Each
	 * character goes to its own TextView in order, with no check that it is a digit.
	 */
	public void setValue(String value) {
		if (value.length() > 5) {
			value = "99999";
		}

		// Left-pad with zeros to five digits
		String defaultS = "00000";
		defaultS = defaultS.substring(0, 5 - value.length());
		value = defaultS + value;

		char[] chars = value.toCharArray();
		tv_0.setText(chars[0] + "");
		tv_1.setText(chars[1] + "");
		tv_2.setText(chars[2] + "");
		tv_3.setText(chars[3] + "");
		tv_4.setText(chars[4] + "");
	}

}
