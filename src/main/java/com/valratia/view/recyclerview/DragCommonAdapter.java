/*
 * Adds an index-checked move of one row to the adapter, for drag-and-drop sorting.
 */
package com.valratia.view.recyclerview;

import android.content.Context;

import com.valratia.view.recyclerview.helper.MyItemTouchCallback;

import java.util.Collections;
import java.util.List;

/**
 * A {@link CommonAdapter} whose rows can be dragged to a new place: {@link MyItemTouchCallback}
 * hands each move to the subclass's {@link #onMove}, which carries it out with
 * {@link #callbackResult} (moving the item in the data list and on screen).
 */
public abstract class DragCommonAdapter<T> extends CommonAdapter<T> implements MyItemTouchCallback.ItemTouchAdapter {

    public DragCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Moves the item at fromPosition to toPosition, in the data list and on screen.
     */
    public void callbackResult(int fromPosition, int toPosition) {
        // Any index outside the list makes the call do nothing, so a stale drag position cannot
        // throw.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mDatas.size() || toPosition >= mDatas.size()) {
            return;
        }
        // Adjacent swaps carry the item one step at a time and shift the rows in between by one.
        // For example, moving index 1 to 3 in A,B,C,D gives A,C,D,B.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mDatas, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mDatas, i, i - 1);
            }
        }
        // A single move notification matches the whole data change, so the row animates to its new
        // place.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The row at fromPosition was dragged over toPosition.
     */
    @Override
    public abstract void onMove(int fromPosition, int toPosition);
}
