/*
 * A generic RecyclerView adapter over a List<T> with one row layout. onCreateViewHolder inflates
 * the row and fits it with tap listeners once. onBindViewHolder records the data position in the
 * holder and hands the item to the subclass's convert. The listeners read that recorded position
 * at tap time, so a recycled holder reports the item it currently shows.
 */
package com.valratia.view.indexlib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the indexed lists: rows from one layout, bound through {@link #convert}, taps
 * reported to an {@link OnItemClickListener} with the row's item.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // A null context given to the constructor falls back to the parent's.
        Context context = mContext != null ? mContext : parent.getContext();
        final ViewHolder viewHolder = ViewHolder.get(context, parent, mLayoutId);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // Read when tapped rather than captured now, because the holder is rebound to
                // other positions as it is recycled. The range check skips a tap whose recorded
                // position is no longer in the list.
                int position = viewHolder.boundPosition;
                if (mOnItemClickListener != null && position >= 0 && position < getItemCount()) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean onLongClick(View v) {
                int position = viewHolder.boundPosition;
                if (mOnItemClickListener != null && position >= 0 && position < getItemCount()) {
                    // The listener's answer decides whether the long press is consumed; without a
                    // listener it is not.
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                return false;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recorded for the click listeners set up in onCreateViewHolder.
        holder.boundPosition = position;
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Shows datas (kept as the same instance) and redraws.
     */
    public CommonAdapter<T> setDatas(List<T> datas) {
        // A null list is swapped for an empty one, so later calls see an empty list rather than
        // null.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
