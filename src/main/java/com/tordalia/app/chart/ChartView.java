package com.tordalia.app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * One value per day of a month, drawn on a canvas as bars or as a line over a value scale, with
 * the day numbers below. Days without a value are left blank.
 */
class ChartView extends View {
	private static final DecimalFormat FORMAT = new DecimalFormat("0.#");
	private final Calendar mMonth = Calendar.getInstance();
	private final double[] mValues;
	private final boolean mBars;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;

	/** month: any day of the month to show; null means the current month. */
	ChartView(Context context, Date month, int color, boolean bars) {
		super(context);
		if (month != null) {
			mMonth.setTime(month);
		}
		mValues = new double[mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)];
		Arrays.fill(mValues, Double.NaN);
		mBars = bars;
		mPaint.setColor(color);
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	/** Sets the value of a day; days of other months are ignored. */
	void put(Date day, double value) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		if (cal.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH)) {
			mValues[cal.get(Calendar.DAY_OF_MONTH) - 1] = value;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = 36 * mDensity, top = 12 * mDensity, bottom = getHeight() - 20 * mDensity, right = getWidth() - 8 * mDensity;
		double max = 0;
		for (double v : mValues) {
			if (v > max) {
				max = v;
			}
		}
		if (max == 0) {
			max = 1;
		}
		Paint axis = new Paint(Paint.ANTI_ALIAS_FLAG);
		axis.setColor(Color.GRAY);
		axis.setTextSize(10 * mDensity);
		for (int i = 0; i <= 2; i++) {
			float y = bottom - (bottom - top) * i / 2;
			canvas.drawLine(left, y, right, y, axis);
			canvas.drawText(FORMAT.format(max * i / 2), 2 * mDensity, y + 4 * mDensity, axis);
		}
		float slot = (right - left) / mValues.length;
		float lastX = 0, lastY = 0;
		boolean hasLast = false;
		mPaint.setStrokeWidth(2 * mDensity);
		for (int day = 0; day < mValues.length; day++) {
			float x = left + slot * day + slot / 2;
			if (day == 0 || (day + 1) % 5 == 0) {
				canvas.drawText(String.valueOf(day + 1), x - 4 * mDensity, getHeight() - 6 * mDensity, axis);
			}
			if (Double.isNaN(mValues[day])) {
				hasLast = false;
				continue;
			}
			float y = (float) (bottom - (bottom - top) * mValues[day] / max);
			if (mBars) {
				canvas.drawRect(x - slot / 3, y, x + slot / 3, bottom, mPaint);
			} else {
				canvas.drawCircle(x, y, 3 * mDensity, mPaint);
				if (hasLast) {
					canvas.drawLine(lastX, lastY, x, y, mPaint);
				}
				lastX = x;
				lastY = y;
				hasLast = true;
			}
		}
	}
}
