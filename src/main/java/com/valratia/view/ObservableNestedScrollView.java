/*
 * Forwards each change of scroll position to a single listener, which
 * setOnObservableScrollViewListener sets or clears with null.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports every scroll position change to its listener.
 */
public class ObservableNestedScrollView extends NestedScrollView {
    private OnObservableScrollViewListener mListener;

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs for every change of scroll position, whether from dragging, flinging or scrollTo,
        // after the parent has updated its own state. l and t are the new x and y offsets and oldl
        // and oldt the previous ones, so t minus oldt gives the vertical step, positive when
        // moving down.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onObservableScrollViewListener(l, t, oldl, oldt);
        }
    }

    public interface OnObservableScrollViewListener {
        void onObservableScrollViewListener(int l, int t, int oldl, int oldt);
    }
}
