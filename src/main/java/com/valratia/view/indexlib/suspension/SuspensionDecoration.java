/*
 * An item decoration that gives each section its title. getItemOffsets reserves mTitleHeight above
 * every row that starts a section, and onDraw paints the title into that gap. onDrawOver paints
 * the first visible row's section title pinned at the top, pushed up when the next section's row
 * reaches it. All three subtract mHeaderViewCount from adapter positions and share isSectionStart
 * and one Paint, so the data list must line up with the rows after the headers.
 */
package com.valratia.view.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Section titles for a list of {@link ISuspensionInterface} entries: a title bar above the first
 * entry of each section, and the current section's title pinned at the top while scrolling.
 * Rows before the entries (headers) are skipped through setHeaderViewCount.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read on every layout and draw; entries are indexed by data position, without headers.
     */
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint;
    private final Rect mBounds = new Rect();
    /**
     * Title bar height in pixels, 30 dp unless set. It is both the gap reserved above a section
     * start and the height of the pinned title.
     */
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFF5F5F5;
    private int mColorTitleFont = Color.parseColor("#FF999999");
    private final int mPaddingLeft;
    private int mHeaderViewCount = 0;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
    }

    public SuspensionDecoration setTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * Whether the entry at data position starts a section.
     */
    private boolean isSectionStart(int position) {
        // Header rows, NO_POSITION and positions past the data all end up here as false.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return false;
        }
        ISuspensionInterface item = mDatas.get(position);
        // Entries that opt out or have no tag never start a section.
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        // The previous tag may be null; equals then yields false and this entry starts a section.
        // For tags A, A, B the third entry starts one and the second does not.
        String prev = mDatas.get(position - 1).getSuspensionTag();
        return !item.getSuspensionTag().equals(prev);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - mHeaderViewCount;
        if (isSectionStart(position)) {
            // Reserving this space is what leaves room for onDraw to paint the title above the
            // row.
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child) - mHeaderViewCount;
            if (isSectionStart(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The title sits just above the row's margin box: for a row with top 300 px, no
                // margin and 90 px titles, it fills 210 to 300.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        // One Paint serves both the background and the text, so its colour is set before each.
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline is placed so the text bounds sit about midway: with a 90 px bar and 40 px
        // tall text, it is 25 px above the bar's bottom.
        c.drawText(tag, left + mPaddingLeft, bottom - (mTitleHeight / 2f - mBounds.height() / 2f), mPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The pinned title needs findFirstVisibleItemPosition, which is taken here only from a
        // LinearLayoutManager.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || mDatas == null) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int pos = first - mHeaderViewCount;
        // Headers at the top (negative pos) and positions past the data get no pinned title.
        if (pos < 0 || pos >= mDatas.size()) {
            return;
        }
        ISuspensionInterface item = mDatas.get(pos);
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) {
            return;
        }
        // No holder exists before layout; nothing is pinned in that frame.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(first);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        int top = parent.getPaddingTop();
        boolean pushed = false;
        // When the next entry starts a new section and the first row's bottom has risen above the
        // title height, the pinned title is shifted up by the difference. With 90 px titles and
        // the row bottom at 60 px, it moves up 30 px, so the incoming title seems to push it out.
        if (pos + 1 < mDatas.size() && isSectionStart(pos + 1) && child.getHeight() + child.getTop() < mTitleHeight) {
            // Saved so restore undoes the translation and nothing drawn afterwards is shifted.
            c.save();
            pushed = true;
            c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, top + mTitleHeight,
                item.getSuspensionTag());
        if (pushed) {
            c.restore();
        }
    }
}
