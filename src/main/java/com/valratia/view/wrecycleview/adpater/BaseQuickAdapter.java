/*
 * Lays out adapter positions as an optional single header row at 0, then one row per data item,
 * then at most one load-more footer row. getItemCount, getItemViewType and every notify call take
 * positions from getHeaderLayoutCount and getLoadMoreViewCount, which keeps the three ranges
 * consistent. The footer exists only while a listener is set, loading is enabled, the data is not
 * empty and the end was not reported as gone. Binding the footer in its default status is what
 * asks for a page. The status then becomes loading, the listener runs after the layout pass, and
 * the caller must report complete, end or fail, which rebinds the footer.
 */
package com.valratia.view.wrecycleview.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all come from one layout, with an optional header block above the
 * rows and, once a {@link RequestLoadMoreListener} is set, a load-more footer below them: when
 * the footer comes into view the listener is asked for the next page, and the caller then reports
 * {@link #loadMoreComplete()}, {@link #loadMoreEnd()} or {@link #loadMoreFail()} (a failed footer
 * retries when tapped).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * View types of the header and footer rows. A subclass overriding getDefItemViewType must
     * return other values, or its rows would be taken for these.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;

    /**
     * Footer statuses. DEFAULT shows the loading text and asks for a page, LOADING waits for the
     * caller's report, FAIL retries on tap, and END shows the end text or hides the footer.
     */
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    protected Context mContext;
    /**
     * Never null, because the constructor and setNewData both turn a null list into an empty one.
     * The caller's list itself is kept and appended to.
     */
    protected List<T> mData;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;

    /**
     * Holds every header view in one vertical layout, so all headers together count as a single
     * adapter row. addHeaderView creates it on first use.
     */
    private LinearLayout mHeaderLayout;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private int mLoadMoreStatus = STATUS_DEFAULT;
    /**
     * Set by loadMoreEnd(gone). When true and the status is END, the footer drops out of the row
     * count.
     */
    private boolean mLoadMoreEndGone = false;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this(layoutResId, data);
        mContext = context;
    }

    /**
     * Binds item to the row's holder.
     */
    protected abstract void convert(K helper, T item);

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * The data item at position of the data list (header not counted), or null when out of range.
     */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * The adapter position (header counted) of item, or -1 when it is not in the data.
     */
    public int getCurrentPosition(T item) {
        int index = mData.indexOf(item);
        // Example: with a header shown, the item at data index 2 is adapter position 3.
        return index < 0 ? -1 : index + getHeaderLayoutCount();
    }

    /**
     * Shows data as the first page: replaces the rows and lets loading more start again.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // Loading is re-enabled only when a listener exists. The status is reset so that an END or
        // FAIL left over from the earlier list does not carry over.
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
        }
        mLoadMoreStatus = STATUS_DEFAULT;
        // A full change is announced because the row count and the footer may both differ.
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows.
     */
    public void addData(List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        // The footer count is read before and after appending, because filling an empty list can
        // make the footer appear. Example: header shown, empty data, listener set, 3 new items
        // gives an insert at position 1 of 3 + 1 - 0 = 4 rows. With data already present the
        // footer count stays 1, so only the new rows are inserted ahead of it.
        int start = mData.size();
        int oldLoadMoreCount = getLoadMoreViewCount();
        mData.addAll(newData);
        notifyItemRangeInserted(getHeaderLayoutCount() + start,
                newData.size() + getLoadMoreViewCount() - oldLoadMoreCount);
    }

    public void addData(T item) {
        mData.add(item);
        // Adapter position of the item just appended: the header row plus its data index.
        notifyItemInserted(getHeaderLayoutCount() + mData.size() - 1);
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(getHeaderLayoutCount() + position);
    }

    /**
     * Adds view at the bottom of the header block above the rows.
     */
    public void addHeaderView(View view) {
        // Computed before the view is added, so only the first header inserts row 0. Later headers
        // grow the existing header row without any notify.
        boolean first = mHeaderLayout == null || mHeaderLayout.getChildCount() == 0;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(view.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view can have only one parent, so it is taken off its old one first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mHeaderLayout.addView(view);
        if (first) {
            notifyItemInserted(0);
        }
    }

    /**
     * 1 when a header block is shown, else 0.
     */
    public int getHeaderLayoutCount() {
        // An empty header layout counts as no header row.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        // Enables the footer and resets the status, so a list that reached END can load again.
        mLoadMoreEnable = true;
        mLoadMoreStatus = STATUS_DEFAULT;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        setOnLoadMoreListener(requestLoadMoreListener);
    }

    /**
     * The page asked for has been added; the next one may be asked for.
     */
    public void loadMoreComplete() {
        // With no footer row there is nothing to rebind, and the status is left as it was.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * There is nothing more to load: the footer says so.
     */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * There is nothing more to load: the footer says so, or disappears when gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Recorded before notifying, so getLoadMoreViewCount already returns 0 for a gone footer
        // when the removal is announced.
        mLoadMoreEndGone = gone;
        mLoadMoreStatus = STATUS_END;
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /**
     * Loading the page failed: the footer says so, and tapping it asks again.
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = STATUS_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * Footer row count, 0 or 1. It needs a listener and enabled loading, then non-empty data, then
     * a status other than END reported as gone.
     */
    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (mData.isEmpty()) {
            return 0;
        }
        if (mLoadMoreStatus == STATUS_END && mLoadMoreEndGone) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        // The footer always sits right after the last data row.
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: header shown and 5 items. Position 0 is HEADER_VIEW, positions 1 to 5 map to
        // data 0 to 4, and position 6 is LOADING_VIEW.
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int adjPosition = position - header;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        return LOADING_VIEW;
    }

    /**
     * Type of the data row at data index position; 0 for every row by default.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the constructor without one was used. The
        // inflater is then made once from it.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        View view;
        if (viewType == HEADER_VIEW) {
            // The one header layout is reused by every header holder, so it is taken off any
            // earlier parent first.
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            view = mHeaderLayout;
        } else if (viewType == LOADING_VIEW) {
            view = createLoadMoreView(parent);
        } else {
            // Every other type inflates the one row layout, whatever getDefItemViewType returned.
            view = mLayoutInflater.inflate(mLayoutResId, parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    private View createLoadMoreView(ViewGroup parent) {
        TextView tv = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // The footer is 40 dp high, scaled by screen density: for example 40 × 3.0 = 120 px.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        tv.setTextColor(Color.parseColor("#FF999999"));
        return tv;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Decides by the holder's type, not by position. Data rows subtract the header row to get
        // their data index.
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            bindLoadMoreView(holder);
            return;
        }
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }

    private void bindLoadMoreView(K holder) {
        TextView tv = (TextView) holder.itemView;
        // Recycled footers keep an old listener, so it is cleared here; only FAIL sets a new one.
        tv.setOnClickListener(null);
        switch (mLoadMoreStatus) {
            case STATUS_FAIL:
                tv.setText("加载失败，点击重试");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLoadMore();
                    }
                });
                break;
            case STATUS_END:
                tv.setText("没有更多了");
                break;
            // LOADING only shows text, so rebinding while a request is pending does not ask again.
            // DEFAULT also calls requestLoadMore, so scrolling the footer into view is what drives
            // paging.
            case STATUS_LOADING:
                tv.setText("正在加载...");
                break;
            default:
                tv.setText("正在加载...");
                requestLoadMore();
                break;
        }
    }

    private void requestLoadMore() {
        // Blocks duplicate requests while one is pending and after the end. A FAIL retry passes,
        // since FAIL is neither.
        if (mRequestLoadMoreListener == null || mLoadMoreStatus == STATUS_LOADING || mLoadMoreStatus == STATUS_END) {
            return;
        }
        // Set before the listener runs, so a bind in the meantime sees LOADING and does not ask
        // again.
        mLoadMoreStatus = STATUS_LOADING;
        // Captured so the posted runnable calls the listener that was set when the request was
        // made.
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        // Asked after the current layout pass, since the caller may change the data at once.
        if (mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMoreRequested();
                }
            });
        } else {
            // With no attached list, the listener is called at once.
            listener.onLoadMoreRequested();
        }
    }

    /**
     * Set while the adapter is attached to a list and cleared on detach; requestLoadMore posts
     * through it.
     */
    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // The span lookup is wrapped only if a grid layout manager is already set when the adapter
        // is attached.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup defaultLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // In a grid, header and footer take the whole row, while data rows keep the
                    // earlier lookup's sizes. Example: with 3 spans, the header and footer get
                    // span 3.
                    if (type == HEADER_VIEW || type == LOADING_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    return defaultLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
