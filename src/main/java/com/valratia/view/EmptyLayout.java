/*
 * Covers content with one of three looks chosen by an int state: a spinner with loading text, a
 * grey message alone, or nothing (the view is gone). init builds the spinner and the message view
 * once and starts in the loading state. setErrorType is the only place the state changes, and it
 * picks the text through getMessage, which subclasses may override. onClick reads that state to
 * drop taps while loading, and getErrorState lets a listener, or NewEmptyLayout, see which state
 * was tapped.
 */
package com.valratia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands over a list or page and shows its state, as set with {@link #setErrorType(int)}:
 * loading, a network error, one of several "nothing here" messages, or nothing at all (hidden).
 * Tapping it (in any state but loading) calls the listener set with
 * {@link #setOnLayoutClickListener}, which usually reloads; {@link #getErrorState()} tells the
 * listener which state was tapped.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    private static final int NOT_LOGIN = 6;
    private static final int NO_SEARCH_RECORD = 7;
    private static final int NO_RED_PACKET = 9;
    private static final int NO_COUPON = 10;
    private static final int NO_ORDER = 12;
    private static final int NO_STORE = 13;
    private static final int NO_GOODS = 17;

    private ProgressBar mProgressBar;
    private TextView mTvMessage;
    /**
     * init sets this again through setErrorType, so the views match the starting state.
     */
    private int mErrorState = NETWORK_LOADING;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // A background given in the layout XML is kept; otherwise white is used, so the content
        // underneath does not show through.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvMessage = new TextView(context);
        mTvMessage.setTextColor(Color.parseColor("#FF999999"));
        mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvMessage.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 10 dp turned into pixels and truncated; at density 2.75 this gives 27 px.
        lp.topMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(mTvMessage, lp);
        setOnClickListener(this);
        // Must come after both child views are added, because setErrorType changes them.
        setErrorType(NETWORK_LOADING);
    }

    @Override
    public void onClick(View v) {
        // The view is clickable, so taps never reach the content below it; while loading they are
        // swallowed here and the listener is not called.
        if (mErrorState != NETWORK_LOADING && mListener != null) {
            mListener.onClick(v);
        }
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public int getErrorState() {
        return mErrorState;
    }

    /**
     * The message shown for a state; null for loading and hidden.
     */
    protected String getMessage(int type) {
        // Unknown types fall to the default, which gives the same text as NODATA, so they always
        // show a message.
        switch (type) {
            case NETWORK_ERROR:
                return "网络异常，点击重试";
            case NODATA:
                return "暂无数据";
            case NOT_LOGIN:
                return "您还未登录，点击登录";
            case NO_SEARCH_RECORD:
                return "暂无搜索记录";
            case NO_RED_PACKET:
                return "暂无红包";
            case NO_COUPON:
                return "暂无优惠券";
            case NO_ORDER:
                return "暂无订单";
            case NO_STORE:
                return "暂无门店";
            case NO_GOODS:
                return "暂无商品";
            case NETWORK_LOADING:
            case HIDE_LAYOUT:
                return null;
            default:
                return "暂无数据";
        }
    }

    public void setErrorType(int type) {
        // Stored before the early return, so getErrorState reports HIDE_LAYOUT as well; the child
        // views keep their previous look while the layout is gone.
        mErrorState = type;
        if (type == HIDE_LAYOUT) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Loading is the only state with the spinner; every other visible state hides it and shows
        // getMessage's text.
        if (type == NETWORK_LOADING) {
            mProgressBar.setVisibility(VISIBLE);
            mTvMessage.setText("加载中...");
        } else {
            mProgressBar.setVisibility(GONE);
            mTvMessage.setText(getMessage(type));
        }
    }
}
