package com.fh.ly.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range bar over the ages 18 to 80; dragging moves the nearer thumb in whole steps,
 * never past the other one.
 */
public class SeekBarPressure extends View {
    private static final double MIN = 18;
    private static final double MAX = 80;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private double mLow = MIN;
    private double mHigh = MAX;
    private boolean mDragLow;
    private OnSeekBarChangeListener mListener;

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 12 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(mRadius / 3);
    }

    private float toX(double value) {
        return (float) (mRadius + (value - MIN) / (MAX - MIN) * (getWidth() - 2 * mRadius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(mRadius, y, getWidth() - mRadius, y, mPaint);
        mPaint.setColor(Color.RED);
        canvas.drawLine(toX(mLow), y, toX(mHigh), y, mPaint);
        canvas.drawCircle(toX(mLow), y, mRadius, mPaint);
        canvas.drawCircle(toX(mHigh), y, mRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDragLow = x < (toX(mLow) + toX(mHigh)) / 2;
        }
        double value = Math.round(MIN + (x - mRadius) / (getWidth() - 2 * mRadius) * (MAX - MIN));
        if (mLow == mHigh) {
            // thumbs on one spot: the drag's direction picks the thumb
            mDragLow = value < mLow;
        }
        if (mDragLow) {
            mLow = Math.max(MIN, Math.min(value, mHigh));
        } else {
            mHigh = Math.min(MAX, Math.max(value, mLow));
        }
        invalidate();
        mListener.onProgressChanged(this, mLow, mHigh);
        return true;
    }

    public void setProgressLow(double progressLow) {
        mLow = progressLow;
        invalidate();
    }

    public void setProgressHigh(double progressHigh) {
        mHigh = progressHigh;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh);
    }
}
