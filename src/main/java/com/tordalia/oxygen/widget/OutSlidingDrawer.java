package com.tordalia.oxygen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer for layouts (android:handle and android:content name its two children).
 */
@SuppressWarnings("deprecation")
public class OutSlidingDrawer extends SlidingDrawer {

	public OutSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
