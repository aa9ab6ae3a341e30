/*
 * Draws a rotated grid of the text given to setParams across the whole view; nothing is drawn
 * until the text is non-empty and the view has a size.
 */
package com.valratia.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A transparent view that repeats a text (such as "UID: 123") in faint grey, turned by -30
 * degrees, over its whole area.
 */
public class WaterMarkView extends View {
    private static final float ROTATION = -30f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#1A000000"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /** The text to repeat. */
    public void setParams(String text) {
        // Null becomes empty, which onDraw treats as nothing to draw; invalidate redraws the view
        // with the new text.
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText.length() == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float textWidth = mPaint.measureText(mText);
        // Columns are one and a half text widths apart, and rows are five text heights apart.
        float stepX = textWidth * 1.5f;
        float stepY = mPaint.getTextSize() * 5f;
        // The grid runs half a diagonal beyond each edge so that, after turning about the centre,
        // it still reaches every corner; a 1080 by 1920 view gives a diagonal of 2202 and rows
        // from -1101 up to 3021.
        int diagonal = (int) Math.hypot(getWidth(), getHeight());
        // save and restore keep the rotation from reaching anything drawn after this view.
        canvas.save();
        canvas.rotate(ROTATION, getWidth() / 2f, getHeight() / 2f);
        for (float y = -diagonal / 2f; y < getHeight() + diagonal / 2f; y += stepY) {
            for (float x = -diagonal / 2f; x < getWidth() + diagonal / 2f; x += stepX) {
                canvas.drawText(mText, x, y, mPaint);
            }
        }
        canvas.restore();
    }
}
