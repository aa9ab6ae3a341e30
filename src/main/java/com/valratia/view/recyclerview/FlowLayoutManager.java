/*
 * A LayoutManager that places every item in one pass in onLayoutChildren, wrapping to a new row
 * when the next item would cross the right padding. mVerticalOffset holds the scroll position. All
 * items are laid out, not only the visible ones, so scrolling just shifts the attached children.
 * mTotalHeight from the last layout limits how far scrollVerticallyBy may move.
 */
package com.valratia.view.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right like words of a text, starting a new line when the next one no
 * longer fits; the list scrolls vertically when the lines are taller than the view.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * How far the content is scrolled up, in px; 0 is the top.
     */
    private int mVerticalOffset;
    /**
     * The height of all rows plus top and bottom padding, from the last layout.
     */
    private int mTotalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets RecyclerView measure itself from the laid-out children when its size is
        // wrap_content.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, all views are dropped and scrolling is reset, so a later refill starts at
        // the top.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            mVerticalOffset = 0;
            mTotalHeight = 0;
            return;
        }
        // The pre-layout pass for predictive animations is skipped; the real pass below places
        // everything.
        if (state.isPreLayout()) {
            return;
        }
        // All views are scrapped and placed again, so every layout rebuilds every item.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int lineHeight = 0;
        int x = left;
        int y = top;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int fullW = w + lp.leftMargin + lp.rightMargin;
            int fullH = h + lp.topMargin + lp.bottomMargin;
            // An item wraps when it would pass the right edge, but never when it is first in its
            // row, so an item wider than the view still gets a row of its own. For example, with
            // 300 px usable, widths 120, 120 and 100 land on rows 0, 0 and 1, since 240 + 100 >
            // 300.
            if (x + fullW > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // Each item is placed at its unscrolled y minus the offset, so a relayout keeps the
            // scroll position.
            layoutDecoratedWithMargins(child, x, y - mVerticalOffset, x + fullW, y + fullH - mVerticalOffset);
            x += fullW;
            // A row is as tall as its tallest item, and shorter items sit at the row's top.
            lineHeight = Math.max(lineHeight, fullH);
        }
        // y is the top of the last row, so adding that row's height and the bottom padding gives
        // the content height.
        mTotalHeight = y + lineHeight + getPaddingBottom();
        int maxOffset = Math.max(0, mTotalHeight - getHeight());
        // If the content shrank below the current scroll, the offset is clamped and the children
        // are shifted down by the excess. For example, offset 500 with max 300 moves all views 200
        // px down.
        if (mVerticalOffset > maxOffset) {
            int shift = mVerticalOffset - maxOffset;
            mVerticalOffset = maxOffset;
            offsetChildrenVertical(shift);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mTotalHeight - getHeight());
        int travel = dy;
        // dy is clamped to keep the offset within 0..maxOffset; offset 50 with dy -80 travels -50.
        // Returning less than dy tells RecyclerView the edge was reached.
        if (mVerticalOffset + dy < 0) {
            travel = -mVerticalOffset;
        } else if (mVerticalOffset + dy > maxOffset) {
            travel = maxOffset - mVerticalOffset;
        }
        mVerticalOffset += travel;
        // Children move opposite to the scroll: a positive dy moves the views up.
        offsetChildrenVertical(-travel);
        return travel;
    }
}
