/*
 * Image view that, once it has a positive aspect ratio, replaces its measured height with the
 * measured width divided by that ratio.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView whose height follows its width: height = width / aspect ratio (0 = plain ImageView). */
public class AspectRatioImageView extends ImageView {
	private float mAspectRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAspectRatio(float aspectRatio) {
		// Requests a new layout only when the ratio actually changes.
		if (mAspectRatio != aspectRatio) {
			mAspectRatio = aspectRatio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mAspectRatio > 0) {
			int width = getMeasuredWidth();
			// The width stays as measured: 300 px wide at ratio 1.5 gives 200 px high.
			setMeasuredDimension(width, Math.round(width / mAspectRatio));
		}
	}
}
