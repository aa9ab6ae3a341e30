/*
 * Wraps both touch entry points of ViewPager in try/catch, so an IllegalArgumentException thrown
 * by the base pager is swallowed instead of propagating.
 */
package com.valratia.view.photopickup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for zoomable pictures: a touch event it cannot handle (such as a second finger
 * lifted during a pinch) is dropped instead of ending the screen with an exception.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // Returning false reports the event as not consumed.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // Returning false means the pager does not intercept, so the child view keeps the
            // gesture.
            return false;
        }
    }
}
