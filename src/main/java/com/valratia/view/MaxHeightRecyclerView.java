/*
 * Caps the measured height at a pixel size read once from the layout's android:maxHeight; -1 means
 * no cap.
 */
package com.valratia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that grows with its rows up to android:maxHeight (from the layout) and scrolls
 * beyond it. Without android:maxHeight it is not limited.
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight = -1;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
            // Turned into whole pixels; -1 when the attribute is absent, which onMeasure treats as
            // no cap.
            mMaxHeight = a.getDimensionPixelSize(0, -1);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            // Replaces the parent's spec outright. With a 600 px cap, rows totalling 400 px give
            // 400, and rows totalling 900 px give 600 and scroll. The parent's own limit and mode
            // are not consulted.
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
