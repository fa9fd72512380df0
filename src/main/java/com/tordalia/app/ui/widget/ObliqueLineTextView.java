/*
 * Draws a red, 3-pixel diagonal line over a TextView's normal content. onLayout stores the view's
 * bounds and uses its height as the line length, and onDraw draws from (height, 0) on the top edge
 * to (0, height) on the left edge, only while the direction set by drawDirectionLine is 0, which
 * is also the default.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class ObliqueLineTextView extends TextView {
    private int mLeft, mTop, mRight, mBottom, length;
    private Paint mPaint = new Paint();
    private Paint mTextPaint = new Paint();
    private String mText;
    private int mDirection;

    public ObliqueLineTextView(Context context) {
        this(context, null);
    }

    public ObliqueLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ObliqueLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mLeft = left;

        // With a height of 40, length is 40 and the line runs from (40, 0) to (0, 40), a 45-degree
        // stroke across the top-left corner.
        length = mBottom - mTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDirection == 0) {
            canvas.drawLine(length, 0, 0, length, mPaint);
        }
    }

    private void initPaint() {
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(3);
        mTextPaint.setTextSize(36f);

    }

    /**
     * Any nonzero direction stops the line being drawn; invalidate triggers the redraw.
     */
    public void drawDirectionLine(int direction) {
        mDirection = direction;
        invalidate();
    }

}
