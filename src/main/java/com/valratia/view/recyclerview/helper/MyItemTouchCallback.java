/*
 * Plugged into an ItemTouchHelper, it allows drags only: in four directions in a grid, up and down
 * otherwise. On each step it reports the from and to adapter positions to the ItemTouchAdapter,
 * which must move its data and notify. Returning true from onMove tells ItemTouchHelper the move
 * happened, so dragging continues from the new position.
 */
package com.valratia.view.recyclerview.helper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for a list: drags start from the code (ItemTouchHelper.startDrag), not from a
 * long press, and each move is passed to the adapter. Swiping is off.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter mItemTouchAdapter;

    public MyItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
        mItemTouchAdapter = itemTouchAdapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The second argument, 0, gives no swipe directions.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mItemTouchAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Left empty because the swipe flags are 0, so no swipe reaches it.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public interface ItemTouchAdapter {
        /**
         * Called once per step, so a drag over three rows arrives as three adjacent moves.
         */
        void onMove(int fromPosition, int toPosition);
    }
}
