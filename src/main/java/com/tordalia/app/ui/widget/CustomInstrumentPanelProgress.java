/*
 * Draws a gauge as two arcs on the same oval: the full 270° track in ltgray and, from the same
 * start, an arc of mCurProgress degrees in common_color.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tordalia.vdrive.R;

/**
 * Gauge arc: a grey 270° track opening at the bottom, and over it the progress in degrees (0 to
 * 270) set by setCurProgress.
 */
public class CustomInstrumentPanelProgress extends View {
	/**
	 * Angles run clockwise from three o'clock, so the arc starts at the lower left (135°) and ends
	 * at the lower right (45°), leaving a 90° gap at the bottom.
	 */
	private static final float START = 135, SWEEP = 270;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mCurProgress;

	public CustomInstrumentPanelProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setCurProgress(float curProgress) {
		// Values outside 0 to 270 are clamped, so 300 draws the full arc and -5 draws none.
		mCurProgress = Math.max(0, Math.min(SWEEP, curProgress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		mPaint.setStrokeWidth(stroke);
		// The oval is inset by one stroke width so the stroke stays inside the view; a 240 px
		// square view gets a 20 px stroke and an oval from 20 to 220.
		mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setColor(getResources().getColor(R.color.ltgray));
		canvas.drawArc(mOval, START, SWEEP, false, mPaint);
		mPaint.setColor(getResources().getColor(R.color.common_color));
		canvas.drawArc(mOval, START, mCurProgress, false, mPaint);
	}
}
