package com.tordalia.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The full-height grid of com.tordalia.app.ui.widget, under the name the layouts also use. */
public class MyGridView extends com.tordalia.app.ui.widget.MyGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
