/*
 * Caches one row's child views by id in a SparseArray, so binds of a recycled holder skip
 * findViewById; the setters return the holder so calls can be chained.
 */
package com.valratia.view.groupedadapter.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a header, footer or child row of a
 * {@link com.valratia.view.groupedadapter.adapter.GroupedRecyclerViewAdapter}.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The child with the given id, looked up once and then kept.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // A missing id stores null and is looked up again on the next call, since only
            // non-null entries are reused.
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView textView = get(id);
        textView.setText(text);
        return this;
    }

    /**
     * Sets the child's visibility to one of View.VISIBLE, View.INVISIBLE, View.GONE.
     */
    public BaseViewHolder setVisible(int id, int visible) {
        get(id).setVisibility(visible);
        return this;
    }
}
