/*
 * Draws a dim mask around a crop box and a white 2 dp border on the box. It works out the box's
 * position and size again on every onDraw and exposes them through getters. The getters return 0
 * until the first draw, so the listener tells a caller when they hold real values.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Cropping frame laid over a picture: darkens everything but a full-width box of half its width
 * in height, centred in the space below the top bar, and reports once it has been drawn.
 */
public class ClipView extends View {

	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int customTopBarHeight;
	private int clipLeftMargin, clipTopMargin, clipWidth, clipHeight;
	private OnDrawListenerComplete listener;

	public interface OnDrawListenerComplete {
		void onDrawCompelete();
	}

	public ClipView(Context context) {
		super(context);
		// Black at alpha 0xaa, about two-thirds opaque.
		maskPaint.setColor(0xaa000000);
		borderPaint.setColor(0xffffffff);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		clipWidth = width;
		clipHeight = width / 2;
		clipLeftMargin = 0;
		// For a 1080x1920 view with a 150 px bar: clipHeight is 540 and clipTopMargin is 150 +
		// (1920-150-540)/2 = 765. When the box does not fit, max(0, …) keeps it just below the
		// bar.
		clipTopMargin = customTopBarHeight + Math.max(0, (height - customTopBarHeight - clipHeight) / 2);
		int bottom = clipTopMargin + clipHeight;
		// The bar strip itself is left unmasked. The sides need no mask because the box spans the
		// full width.
		canvas.drawRect(0, customTopBarHeight, width, clipTopMargin, maskPaint);
		canvas.drawRect(0, bottom, width, height, maskPaint);
		canvas.drawRect(clipLeftMargin, clipTopMargin, clipLeftMargin + clipWidth, bottom, borderPaint);
		if (listener != null) {
			// Fires on every redraw; a caller that wants it only once calls
			// removeOnDrawCompleteListener.
			listener.onDrawCompelete();
		}
	}

	public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
		this.listener = listener;
	}

	public void removeOnDrawCompleteListener() {
		listener = null;
	}

	public void setCustomTopBarHeight(int height) {
		// Takes effect only on the next onDraw; the view is not invalidated here.
		customTopBarHeight = height;
	}

	public float getCustomTopBarHeight() {
		return customTopBarHeight;
	}

	public int getClipLeftMargin() {
		return clipLeftMargin;
	}

	public int getClipTopMargin() {
		return clipTopMargin;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}
}
