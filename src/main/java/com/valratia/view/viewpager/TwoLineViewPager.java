/*
 * Measures every attached page with an unspecified height and takes the largest. Unless the parent
 * gave an exact height, that height plus padding is passed to ViewPager's own measuring as an
 * exact height.
 */
package com.valratia.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as its tallest page (such as two rows of category icons), so it can wrap its
 * content.
 */
public class TwoLineViewPager extends ViewPager {

    public TwoLineViewPager(Context context) {
        super(context);
    }

    public TwoLineViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLineViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the pages currently attached as children count, so a taller page beyond the
            // offscreen limit is not measured until it is added.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // A height of 0, as with no pages yet, leaves the given spec unchanged.
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
