/*
 * Decides once per gesture whether a drag is sideways; while it is, the layout declines to
 * intercept, so the child keeps the touch stream. Otherwise the usual refresh interception
 * applies.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout for pages holding horizontal scrollers (banners, pagers, tabs): a drag that
 * is more sideways than downward is left to the child instead of starting a refresh.
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mIsHorizontalDrag;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop in pixels: how far a finger must move before the movement counts
        // as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mIsHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag is sideways, the rest of the gesture is never intercepted, even if
                // it later turns downward.
                if (mIsHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // Measured from the down point. With a 16 px slop, a move of 30 px across and 10
                // px down is sideways; 10 px across and 30 px down goes on to the parent's logic.
                if (dx > mTouchSlop && dx > dy) {
                    mIsHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
