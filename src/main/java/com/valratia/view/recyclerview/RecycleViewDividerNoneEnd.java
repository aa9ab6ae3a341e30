/*
 * Overrides hasDivider so that both the gap and the line are skipped for the adapter's last
 * position: with 5 items, positions 0 to 3 get a line and 4 does not, and with no adapter set
 * every item keeps its line.
 */
package com.valratia.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Like {@link RecycleViewDivider}, but the last row gets no line.
 */
public class RecycleViewDividerNoneEnd extends RecycleViewDivider {

    public RecycleViewDividerNoneEnd(Context context, int orientation, int dividerHeight, int dividerColor) {
        super(context, orientation, dividerHeight, dividerColor);
    }

    @Override
    protected boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null || position < adapter.getItemCount() - 1;
    }
}
