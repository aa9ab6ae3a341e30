/*
 * Adapts a list of T to a RecyclerView. onCreateViewHolder asks the subclass for the row view,
 * wraps it in a ViewHolder and wires the tap and long-press handlers once per holder, and
 * onBindViewHolder hands the row's datum to convert. The data list is shared with the caller, so
 * addData, addItem and removed also change the caller's list, while clearItems swaps in a new one.
 * Each mutator pairs its list change with the matching notify call so RecyclerView's idea of the
 * rows stays in step.
 */
package com.valratia.view.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows' data (the caller's list instance, not a copy), binds
 * each row through {@link #convert} and reports taps and long presses on a row to its
 * {@link OnItemClickListener}. Subclasses say how a row's view is made.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        // A null list becomes an empty one, so mDatas is not null after construction and size or
        // get calls need no check.
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    /**
     * Makes the view of one row.
     */
    protected abstract View createItemView(ViewGroup parent, int viewType);

    /**
     * Binds item, the data at position, to the row's holder.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was given none; the holder uses this
        // context to load pictures.
        Context context = mContext != null ? mContext : parent.getContext();
        ViewHolder holder = ViewHolder.createViewHolder(context, createItemView(parent, viewType));
        // Listeners are set once, when the holder is created, not on every bind; they read the
        // position at tap time, so a recycled holder reports its current row.
        setListener(holder);
        return holder;
    }

    protected void setListener(final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or before
                    // layout settles; such taps are dropped rather than passed on with a stale
                    // index.
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, viewHolder, position);
                    }
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                    }
                }
                // Returning false leaves the long press unconsumed when there is no listener or no
                // position, so the view handles it as usual.
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position comes from RecyclerView and is below getItemCount, so get stays in range as
        // long as every list change was followed by a notify call.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public List<T> getData() {
        return mDatas;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Shows datas (kept as the same instance; null shows no rows).
     */
    public void setDatas(List<T> datas) {
        // Does not notify, so the caller must call a notify method itself (updata does).
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    /**
     * Shows datas (kept as the same instance; null shows no rows) and redraws the list.
     */
    public void updata(List<T> datas) {
        setDatas(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows.
     */
    public void addData(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // start is the old size: appending 3 rows to 10 inserts positions 10 to 12, and
        // notifyItemRangeInserted(10, 3) animates just those.
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public void addItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    /**
     * Removes the row at position from the data list and from the screen.
     */
    public void removed(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        mDatas.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift down by one, so their bound positions are stale; with 5
        // rows and position 1 removed, 4 remain and rows 1 to 3 are rebound.
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    /**
     * Empties the list shown. The caller's list is not touched.
     */
    public void clearItems() {
        // Replacing the field rather than calling clear() leaves the caller's list intact; later
        // addData or addItem calls then go to this new list.
        mDatas = new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * position in both callbacks is the adapter position at the moment of the gesture; the return
     * value of onItemLongClick tells the view whether the long press was consumed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
