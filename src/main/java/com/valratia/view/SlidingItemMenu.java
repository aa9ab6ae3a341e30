/*
 * Extends HorizontalScrollView. onMeasure widens the row content to this view's width, onLayout
 * takes the button width from the overflow, and the touch handlers snap the scroll fully open or
 * closed on release. mIsOpen records the last snap and is applied again after the bounds change.
 * The abstract hooks run on a finger down and after opening, and findAdapter lets subclasses reach
 * the adapter of the enclosing RecyclerView.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that can be swiped left to uncover buttons at its right (such as delete). Its one
 * child is a horizontal container whose first child is the row content, made as wide as this view,
 * and whose further children are the buttons. Letting go past half of the buttons' width opens
 * the row fully, else it closes. The subclasses tell their list adapter which row is being swiped
 * and which one is open, so that only one row stays open at a time.
 */
public abstract class SlidingItemMenu extends HorizontalScrollView {
    /**
     * Width of the buttons: the container's measured width minus this view's width, never below 0.
     */
    private int mMenuWidth;
    private boolean mIsOpen = false;

    public SlidingItemMenu(Context context) {
        this(context, null);
    }

    public SlidingItemMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingItemMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * A finger went down on this row.
     */
    protected abstract void onMenuTouched();

    /**
     * This row was swiped open.
     */
    protected abstract void onMenuOpened();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            if (wrapper.getChildCount() > 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                View content = wrapper.getChildAt(0);
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                // Layout params are changed only when the width differs, because setLayoutParams
                // requests a new layout.
                if (width > 0 && lp != null && lp.width != width) {
                    lp.width = width;
                    content.setLayoutParams(lp);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Example: in a 1080 px row with two 180 px buttons, the container measures 1440, so
            // mMenuWidth is 360.
            mMenuWidth = Math.max(0, getChildAt(0).getMeasuredWidth() - getWidth());
        }
        if (changed) {
            // Snaps the scroll to match mIsOpen only when the bounds change, since new bounds can
            // change mMenuWidth.
            scrollTo(mIsOpen ? mMenuWidth : 0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A down that a child consumes reaches only this method, so the hook runs here. When
            // no child consumes it, onTouchEvent also calls the hook, so it may run twice per
            // touch.
            onMenuTouched();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onMenuTouched();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With mMenuWidth 360, a release at scrollX 200 opens the row and one at 150
                // closes it. With no buttons the row always closes, so onMenuOpened is not called.
                if (getScrollX() >= mMenuWidth / 2 && mMenuWidth > 0) {
                    openMenu();
                } else {
                    closeMenu();
                }
                // Consuming the release skips HorizontalScrollView's own handling of it, so the
                // snap scroll is the only movement.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void openMenu() {
        smoothScrollTo(mMenuWidth, 0);
        // Set at once, before the smooth scroll ends, so isOpen is already true while the row is
        // still sliding.
        mIsOpen = true;
        onMenuOpened();
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        mIsOpen = false;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * The adapter of the list holding this row, when it is of the given type.
     */
    protected <T> T findAdapter(Class<T> type) {
        ViewParent parent = getParent();
        // Stops at the nearest RecyclerView ancestor. The result is null when there is none, or
        // when its adapter is not of the given type, a null adapter included.
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) parent).getAdapter();
            if (type.isInstance(adapter)) {
                return type.cast(adapter);
            }
        }
        return null;
    }
}
