/*
 * Drives pull-to-refresh and load-more from one busy flag. A pull, or reaching the bottom of the
 * list, sets the flag and calls the listener; onComplete clears it and hides the spinner. The
 * scroll source is looked for after layout among direct children only. Because both requests share
 * the flag, a pull during a load-more only shows and then hides the spinner, and the bottom is
 * ignored while a refresh spins.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a list given in the layout (a RecyclerView, or a NestedScrollView holding
 * one): pulling down calls {@link SuperRefreshLayoutListener#onRefreshing()}, and scrolling the
 * list to its end calls {@link SuperRefreshLayoutListener#onLoadMore()}. Neither is called again
 * until the caller reports the answer with {@link #onComplete()}.
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SuperRefreshLayoutListener mListener;
    /**
     * Set by either request and cleared only by onComplete. If the caller never calls onComplete,
     * neither request fires again.
     */
    private boolean mIsOnLoading = false;
    private View mScrollTarget;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
        setColorSchemeColors(0xFFFF6C02);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not used.
        this(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children exist once layout runs. While no child qualifies, the search repeats on every
        // layout.
        if (mScrollTarget == null) {
            findScrollTarget();
        }
    }

    private void findScrollTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                mScrollTarget = child;
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // dy > 0 only when scrolling down, so the dy 0 call RecyclerView makes
                        // after a layout is ignored. canScrollVertically(1) being false means the
                        // bottom is reached.
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            onScrollToEnd();
                        }
                    }
                });
                return;
            }
            if (child instanceof NestedScrollView) {
                mScrollTarget = child;
                ((NestedScrollView) child).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (scrollY > oldScrollY && !v.canScrollVertically(1)) {
                            onScrollToEnd();
                        }
                    }
                });
                return;
            }
        }
    }

    private void onScrollToEnd() {
        // Skipped while a request is out or the spinner shows, so one reach of the bottom yields
        // at most one onLoadMore.
        if (mListener == null || mIsOnLoading || isRefreshing()) {
            return;
        }
        mIsOnLoading = true;
        mListener.onLoadMore();
    }

    @Override
    public void onRefresh() {
        if (mListener != null && !mIsOnLoading) {
            mIsOnLoading = true;
            mListener.onRefreshing();
        } else {
            // Nothing is requested, so the spinner started by the pull is hidden straight away.
            setRefreshing(false);
        }
    }

    /**
     * The refresh or load-more asked for has been answered (or has failed).
     */
    public void onComplete() {
        mIsOnLoading = false;
        setRefreshing(false);
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }
}
