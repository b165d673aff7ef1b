package com.fh.ly.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter bar A-Z and #; touching or dragging over it picks a letter.
 */
public class IndexView extends View {
    private static final String WORDS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndex = -1;
    private OnIndexChangeLister mListener;

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / WORDS.length();
        for (int i = 0; i < WORDS.length(); i++) {
            mPaint.setColor(i == mIndex ? Color.BLACK : Color.GRAY);
            canvas.drawText(WORDS.substring(i, i + 1), getWidth() / 2f, cell * i + (cell + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) (event.getY() / getHeight() * WORDS.length());
            if (index != mIndex && index >= 0 && index < WORDS.length()) {
                mIndex = index;
                invalidate();
                mListener.onIndexChange(WORDS.substring(index, index + 1));
            }
        } else {
            mIndex = -1;
            invalidate();
        }
        return true;
    }

    public void setOnIndexChangeLister(OnIndexChangeLister listener) {
        mListener = listener;
    }

    public interface OnIndexChangeLister {
        void onIndexChange(String word);
    }
}
