/*
 * Wraps a RecyclerView in a pull-to-refresh layout. The inner list is built in the constructor and
 * fills the whole layout, and the setters pass the layout manager, adapter and decorations on to
 * it. A pull calls the registered listener, which must later call stopRefresh or
 * stopRefreshAndLoadMore to hide the spinner. With no listener, the spinner is hidden at once.
 */
package com.valratia.view.wrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list with pull-to-refresh: a RecyclerView inside a SwipeRefreshLayout. Pulling down calls
 * {@link XRecyclerViewListener#onRefresh()}; the caller stops the spinner with
 * {@link #stopRefreshAndLoadMore()} when its answer came. Loading more pages is done by the
 * adapter ({@link com.valratia.view.wrecycleview.adpater.BaseQuickAdapter}).
 */
public class WRecyclerView extends SwipeRefreshLayout {
    /**
     * Public so that callers and tests can reach the inner list directly. Every constructor path
     * sets it once, through init.
     */
    public RecyclerView mRecyclerView;
    private XRecyclerViewListener mListener;

    public WRecyclerView(Context context) {
        this(context, null);
    }

    public WRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(Context context) {
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // One spinner color; every pull uses it.
        setColorSchemeColors(0xFFFF6C02);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // Guards against a call that arrives before init has built the inner list, since the
        // superclass constructor runs first.
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    public void setXRecyclerViewListener(XRecyclerViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    /**
     * Stops the pull-to-refresh spinner; the load-more footer is the adapter's.
     */
    public void stopRefreshAndLoadMore() {
        // Does the same as stopRefresh.
        setRefreshing(false);
    }

    public interface XRecyclerViewListener {
        void onRefresh();
    }
}
