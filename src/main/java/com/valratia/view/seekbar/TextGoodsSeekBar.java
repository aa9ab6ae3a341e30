/*
 * Raises the seek bar's top padding at construction by 1.6 text sizes, which lowers the bar, then
 * in onDraw draws mTitleText in that band, centred over the thumb's x position and kept inside the
 * view's width. setTitleText stores the text and invalidates; an empty or null text draws nothing.
 */
package com.valratia.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A progress bar (such as the bargain progress) with a title text drawn above the thumb, set with
 * {@link #setTitleText}. Room for the text is kept above the bar.
 */
public class TextGoodsSeekBar extends AppCompatSeekBar {
    private final Paint mTextPaint;
    private final Rect mTextBounds = new Rect();
    private String mTitleText;

    public TextGoodsSeekBar(Context context) {
        this(context, null);
    }

    public TextGoodsSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextGoodsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#FFFF4A4A"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // The room is 1.6 times the 12sp text size; at a scale of 2 that is 24px times 1.6, or
        // 38px added to the top padding.
        int textRoom = (int) (mTextPaint.getTextSize() * 1.6f);
        setPadding(getPaddingLeft(), getPaddingTop() + textRoom, getPaddingRight(), getPaddingBottom());
    }

    public void setTitleText(String titleText) {
        mTitleText = titleText;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mTitleText)) {
            return;
        }
        mTextPaint.getTextBounds(mTitleText, 0, mTitleText.length(), mTextBounds);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Thumb x is the progress fraction of the padded track: width 300, padding 20 on each side
        // and progress 30 of 100 give 20 + 260 × 0.3 = 98.
        float thumbX = getPaddingLeft() + available * (getMax() > 0 ? getProgress() / (float) getMax() : 0f);
        float textWidth = mTextPaint.measureText(mTitleText);
        // Centres the text on the thumb, then clamps its left edge between 0 and width minus
        // textWidth, so it is not cut at either side unless it is wider than the view.
        float x = Math.max(0, Math.min(thumbX - textWidth / 2, getWidth() - textWidth));
        float y = getPaddingTop() - mTextPaint.getTextSize() * 0.5f;
        // y is the baseline, half a text size above the top padding; taking the max with the
        // text's bound height keeps the glyphs from rising above the top edge.
        canvas.drawText(mTitleText, x, Math.max(mTextBounds.height(), y), mTextPaint);
    }
}
