/*
 * A RecyclerView adapter that shows header rows first, then the rows of an inner adapter. Headers
 * live in two sparse arrays keyed by header position: one holds the layout id, the other the data
 * object. Each list position below the header count is a header, taken by index in key order;
 * every other position is shifted down by that count before it reaches the inner adapter. The
 * observer registered in the constructor shifts the inner adapter's change notices up by the same
 * count.
 */
package com.valratia.view.indexlib.utils;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts header rows above the rows of another adapter. A header is a layout with a data object,
 * set with {@link #setHeaderView(int, int, Object)}; the layout id is also its view type, and the
 * subclass binds it in {@link #onBindHeaderHolder}. Changes of the inner adapter are passed on.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept sorted by key, so index i is the i-th header from the top; with keys 0..n-1, the key
     * equals the list position.
     */
    private final SparseIntArray mHeaderLayouts = new SparseIntArray();
    private final SparseArray<Object> mHeaderDatas = new SparseArray<>();
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Registered once for the wrapper's lifetime; inner positions are turned into outer ones
        // before re-notifying.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderViewCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewCount(), itemCount);
            }

            // A move is reported as a full data change.
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds the header at headerPos, made from layoutId, to its data object o.
     */
    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    /**
     * Sets (or replaces) the header at position headerPos: layout layoutId with data o.
     */
    public HeaderRecyclerAndFooterWrapperAdapter setHeaderView(int headerPos, int layoutId, Object o) {
        // Putting the same headerPos again replaces its layout and data without adding a header.
        mHeaderLayouts.put(headerPos, layoutId);
        mHeaderDatas.put(headerPos, o);
        return this;
    }

    public int getHeaderViewCount() {
        return mHeaderLayouts.size();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeaderViewCount();
    }

    /**
     * Linear search over the headers; returns -1 when no header uses this layout id.
     */
    private int findHeaderPosByLayout(int layoutId) {
        for (int i = 0; i < mHeaderLayouts.size(); i++) {
            if (mHeaderLayouts.valueAt(i) == layoutId) {
                return mHeaderLayouts.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // A header's view type is its layout id, so it must differ from every view type the
            // inner adapter returns; onCreateViewHolder checks header layouts first.
            return mHeaderLayouts.valueAt(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (findHeaderPosByLayout(viewType) >= 0) {
            // Header rows get the indexlib ViewHolder, which onBindViewHolder casts back to for
            // onBindHeaderHolder.
            return ViewHolder.get(parent.getContext(), parent, viewType);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            // The header at this row is the position-th by key; its key fetches the data object
            // stored with it.
            int headerPos = mHeaderLayouts.keyAt(position);
            onBindHeaderHolder((ViewHolder) holder, headerPos, mHeaderLayouts.valueAt(position), mHeaderDatas.get(headerPos));
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read when the adapter is attached, so a GridLayoutManager set
        // later gets no full-width headers.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers take the whole row; other rows ask the lookup that was there before,
                    // using the inner position.
                    if (isHeaderViewPos(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup.getSpanSize(position - getHeaderViewCount());
                }
            });
        }
    }
}
