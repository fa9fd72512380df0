package com.tordalia.app.ui.view.model;

import android.content.Context;
import android.widget.Toast;

/** One shared toast: each show replaces the text of the toast on screen instead of queueing another. */
public class CToast {
	private static final CToast INSTANCE = new CToast();
	private Toast mToast;

	public static CToast getInstance() {
		return INSTANCE;
	}

	public void show(Context context, String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}
}
