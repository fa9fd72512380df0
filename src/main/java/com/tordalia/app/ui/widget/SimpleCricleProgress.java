/*
 * Keeps a progress value and draws it as a coloured arc over a light-gray full ring.
 * setProgressWithAnimation animates mProgress and calls invalidate on each frame, so onDraw
 * repaints the arc.
 */
package com.tordalia.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tordalia.vdrive.R;

/** Ring that fills clockwise from the top to a progress of 0 to 100. */
public class SimpleCricleProgress extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mProgress;

	public SimpleCricleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/** Animates from the current progress to the given one over a second. */
	public void setProgressWithAnimation(Float progress) {
		// Clamps the target: 130 becomes 100 and -5 becomes 0. The animation starts from the value
		// currently drawn.
		ValueAnimator animator = ValueAnimator.ofFloat(mProgress, Math.max(0, Math.min(100, progress)));
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 14f;
		mPaint.setStrokeWidth(stroke);
		// Insets the oval by one stroke width, so the centred stroke stays inside the view; a 140
		// px view gets a 10 px stroke.
		mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setColor(getResources().getColor(R.color.ltgray));
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setColor(getResources().getColor(R.color.common_color));
		// -90 degrees is 12 o'clock, and each unit is 3.6 degrees, so 25 sweeps a quarter turn
		// clockwise.
		canvas.drawArc(mOval, -90, mProgress * 3.6f, false, mPaint);
	}
}
