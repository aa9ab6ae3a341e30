/*
 * Draws a divider in two steps that must agree. getItemOffsets reserves mDividerHeight pixels
 * after the item (at the bottom when vertical, at the right when horizontal), and onDraw paints a
 * rectangle of that size into the reserved gap. Both steps ask hasDivider, which subclasses
 * override to skip items, so an item that gets no gap also gets no line.
 */
package com.valratia.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given thickness (px) and colour after every row of a list: below each row for a
 * vertical list, right of each item for a horizontal one.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    protected Paint mPaint;
    protected int mDividerHeight;
    protected int mOrientation;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Only the two LinearLayoutManager orientations are accepted; any other value fails at
        // construction rather than drawing nothing later.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Whether the item at position gets a line after it.
     */
    protected boolean hasDivider(int position, RecyclerView parent) {
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION is returned for a view that is being removed; giving it no offset keeps the
        // layout from reserving space for a row that is going away.
        if (position == RecyclerView.NO_POSITION || !hasDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasDivider(position, parent)) {
                continue;
            }
            // The cast is needed to read the margins; the line starts after the child's margin,
            // which is where the offset gap begins.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft();
                // The line spans the list's whole width inside its padding, not just the child's
                // width.
                int right = parent.getMeasuredWidth() - parent.getPaddingRight();
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, top + mDividerHeight, mPaint);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, top, left + mDividerHeight, bottom, mPaint);
            }
        }
    }
}
