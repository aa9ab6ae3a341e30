/*
 * Wraps LinearLayoutManager's child layout in a catch for IndexOutOfBoundsException; use it for
 * lists whose data can change while a layout is running.
 */
package com.valratia.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives RecyclerView's "Inconsistency detected" crash when the
 * adapter's data changes during a layout pass: that layout is skipped and the next one catches up.
 */
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception still propagates out of
        // the layout pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
