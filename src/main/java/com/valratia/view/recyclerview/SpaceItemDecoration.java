/*
 * Only sets item offsets and draws nothing, so the gaps show whatever lies behind the rows.
 */
package com.valratia.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Empty space around the rows of a list: leftRight (px) on both sides of each row and topBottom
 * between rows (not above the first one).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeftRight;
    private final int mTopBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        mLeftRight = leftRight;
        mTopBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = mLeftRight;
        outRect.right = mLeftRight;
        // Space goes above every row but the first, so 3 rows with topBottom 8 get 0, 8 and 8 px
        // on top and nothing below the last; NO_POSITION (-1) also gets 0.
        outRect.top = position > 0 ? mTopBottom : 0;
    }
}
