/*
 * Gives each cell its share of the gaps from its column index alone, so all columns end up the
 * same width. position % spanCount is taken as the column, which holds only when every item spans
 * one column.
 */
package com.valratia.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns: horizontalSpacing (px) between
 * columns and verticalSpacing between rows. With includeEdge the outer edges get the same gaps
 * (left, right and above the first row).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, leaves outRect as it is.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // With edges, each cell's left and right add up to the same total. For example,
            // spanCount 3 and spacing 30 give column 0 30/10, column 1 20/20 and column 2 10/30,
            // so every inner and outer gap is 30 px.
            outRect.left = mHorizontalSpacing - column * mHorizontalSpacing / mSpanCount;
            outRect.right = (column + 1) * mHorizontalSpacing / mSpanCount;
            // Only the first row gets a top gap, and every row gets a bottom gap, so rows are one
            // spacing apart.
            if (position < mSpanCount) {
                outRect.top = mVerticalSpacing;
            }
            outRect.bottom = mVerticalSpacing;
        } else {
            // Without edges, spanCount 3 and spacing 30 give 0/20, 10/10 and 20/0, so inner gaps
            // are 30 px and the outer sides get none.
            outRect.left = column * mHorizontalSpacing / mSpanCount;
            outRect.right = mHorizontalSpacing - (column + 1) * mHorizontalSpacing / mSpanCount;
            // A top gap on every row but the first separates the rows and leaves no outer edge.
            if (position >= mSpanCount) {
                outRect.top = mVerticalSpacing;
            }
        }
    }
}
