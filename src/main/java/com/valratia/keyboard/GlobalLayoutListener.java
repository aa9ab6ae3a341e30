/*
 * Detects the soft keyboard from layout passes. On each global layout it measures how much of the
 * root view lies below the window's visible frame. It treats more than a quarter of the height as
 * a keyboard. It calls the listener only when that verdict flips, so repeated layouts with the
 * keyboard open stay silent.
 */
package com.valratia.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a view's window for the soft keyboard: after each layout it compares the visible part
 * of the window with the root view, and tells the listener when the keyboard opens or closes
 * (only on a change; the keyboard counts as closed at first).
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mView;
    private final OnKeyboardChangedListener mListener;
    /**
     * Starts false, so the first layout reports only if the keyboard is already open.
     */
    private boolean mIsShow;

    public GlobalLayoutListener(View view, OnKeyboardChangedListener listener) {
        this.mView = view;
        this.mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mView.getWindowVisibleDisplayFrame(visible);
        View root = mView.getRootView();
        int screenHeight = root.getHeight();
        // Say the root is 1920 px high and the visible frame ends at 1200: the keyboard height is
        // 720, over 480, so it counts as open. A 130 px navigation bar stays under the quarter and
        // counts as closed. max keeps the result from being negative.
        int keyboardHeight = Math.max(0, screenHeight - visible.bottom);
        // More than a quarter of the window hidden means a keyboard, not just a navigation bar.
        boolean isShow = keyboardHeight > screenHeight / 4;
        // Only a change is reported, so a keyboard that changes height while open sends no new
        // call.
        if (isShow != mIsShow) {
            mIsShow = isShow;
            if (mListener != null) {
                // A close always reports 0 as the height, whatever the measured gap was.
                mListener.onChange(isShow, isShow ? keyboardHeight : 0, root.getWidth(), screenHeight);
            }
        }
    }
}
