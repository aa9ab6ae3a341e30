/*
 * Adds a second way of hearing taps to EmptyLayout. After the inherited onClick has run any
 * listener set with setOnLayoutClickListener, the state int is passed to a CommonCallBack.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valratia.callback.CommonCallBack;

/**
 * An {@link EmptyLayout} that reports a tap through a {@link CommonCallBack}, passing the state
 * that was shown.
 */
public class NewEmptyLayout extends EmptyLayout {
    private CommonCallBack mCallBack;

    public NewEmptyLayout(Context context) {
        super(context);
    }

    public NewEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(CommonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The same loading check as the parent, so both routes ignore taps while loading. When
        // both are set, each runs once per tap, the listener first.
        if (getErrorState() != NETWORK_LOADING && mCallBack != null) {
            mCallBack.callBack(getErrorState());
        }
    }
}
