/*
 * A vertical letter strip for an indexed RecyclerView. Its setters chain; setSourceDatas runs the
 * entries through the data helper so each carries an index tag. In real-index mode it also
 * replaces the letters with the tags found. onSizeChanged and setSourceDatas both recompute the
 * band height, which onDraw and onTouchEvent share to map letters to vertical bands. A touch picks
 * the band under the finger, shows its letter in the hint TextView and scrolls the
 * LinearLayoutManager to the first entry with that tag, shifted by the header count.
 */
package com.valratia.view.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.valratia.view.indexlib.IndexBar.helper.IIndexBarDataHelper;
import com.valratia.view.indexlib.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter bar at the side of an indexed list: touching a letter shows it in the hint TextView
 * and scrolls the list to the first entry under that letter. The letters are A to Z and "#", or,
 * with setNeedRealIndex(true), only the tags the entries have.
 */
public class IndexBar extends View {
    /**
     * The default letters, copied into a fresh mutable list whenever they are restored, so changes
     * to mIndexDatas never reach this array.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Read only inside setSourceDatas, so setNeedRealIndex(true) must be called before
     * setSourceDatas to take effect.
     */
    private boolean isNeedRealIndex;
    private List<String> mIndexDatas;
    private int mWidth;
    private int mHeight;
    /**
     * Height of one letter band in pixels: usable height divided by the letter count, and 0 until
     * the view has a size. With a height of 540, no padding and 27 letters, each band is 20 px.
     */
    private int mGapHeight;
    private final Paint mPaint;
    private int mPressedBackground;
    private final IIndexBarDataHelper mDataHelper;
    private TextView mPressedShowTextView;
    /**
     * Kept so getPosByTag can look tags up at touch time.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    /**
     * Added to the data index found by getPosByTag, so the scroll target is a row of the whole
     * list, which may start with header rows.
     */
    private int mHeaderViewCount = 0;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaint.setColor(Color.parseColor("#FF666666"));
        mPressedBackground = Color.parseColor("#39000000");
        mDataHelper = new IndexBarDataHelperImpl();
        mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    }

    public IIndexBarDataHelper getDataHelper() {
        return mDataHelper;
    }

    public IndexBar setPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /**
     * true: show only the tags the entries have; false: always A to Z and "#".
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // Only false resets the letters at once; true waits for the next setSourceDatas to collect
        // the real tags.
        if (!needRealIndex) {
            mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
        }
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * How many list rows come before the first entry of the source data.
     */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * The entries the letters lead to, in list order; their tags are filled in when missing.
     */
    public IndexBar setSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null) {
            // The helper runs over the entries before their tags are read here or later in
            // getPosByTag.
            mDataHelper.convert(sourceDatas);
            mDataHelper.fillIndexTag(sourceDatas);
            if (isNeedRealIndex) {
                // The letter list is replaced rather than cleared, then filled by the helper from
                // the entries.
                mIndexDatas = new ArrayList<>();
                mDataHelper.getSortedIndexDatas(sourceDatas, mIndexDatas);
            }
        }
        // Recomputed because the letter count may have changed; with a null list the letters stay
        // as they were.
        computeGapHeight();
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        computeGapHeight();
    }

    private void computeGapHeight() {
        if (mIndexDatas.isEmpty()) {
            mGapHeight = 0;
            return;
        }
        // Integer division drops the remainder. With 545 px usable and 27 letters, bands are 20
        // px, and the last 5 px get no band of their own; touches there are clamped to the last
        // letter.
        mGapHeight = (mHeight - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        Rect bounds = new Rect();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            mPaint.getTextBounds(index, 0, index.length(), bounds);
            // Offset from the band top to the text baseline that centres the glyphs. fm.top is
            // negative, so with a 20 px band, top -11 and bottom 3, the baseline is (20 - 3 + 11)
            // / 2 = 14 px down.
            int baseline = (int) ((mGapHeight - fm.bottom - fm.top) / 2);
            // x centres the measured text width; y is the band's top plus the baseline offset.
            canvas.drawText(index, mWidth / 2f - mPaint.measureText(index) / 2, top + mGapHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN shades the bar, then falls into the MOVE branch so the first touch already
                // selects a letter.
                setBackgroundColor(mPressedBackground);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // With no band height (before layout) or no letters, there is nothing to map the
                // finger to.
                if (mGapHeight <= 0 || mIndexDatas.isEmpty()) {
                    break;
                }
                // Band index under the finger: with top padding 5 and 20 px bands, y = 65 gives
                // (65 - 5) / 20 = 3, the fourth letter, "D" in the default list.
                int pressI = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
                // Clamped so dragging above or below the bar keeps selecting the first or last
                // letter.
                if (pressI < 0) {
                    pressI = 0;
                } else if (pressI >= mIndexDatas.size()) {
                    pressI = mIndexDatas.size() - 1;
                }
                onIndexPressed(mIndexDatas.get(pressI));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // UP, CANCEL and any other action end the press: the shade and the hint are removed.
            default:
                setBackgroundResource(android.R.color.transparent);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        // Consuming every event, DOWN included, keeps the rest of the gesture coming to this view.
        return true;
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager == null) {
            return;
        }
        // A letter with no entry gives -1: the hint still shows but the list does not move.
        int position = getPosByTag(text);
        if (position != -1) {
            // Offset 0 puts the matching row at the top of the list.
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Linear scan for the first entry with the tag; since entries are in list order, this is the
     * start of that letter's run. Returns -1 when there are no entries, the tag is null or nothing
     * matches.
     */
    private int getPosByTag(String tag) {
        if (mSourceDatas == null || mSourceDatas.isEmpty() || tag == null) {
            return -1;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                return i + mHeaderViewCount;
            }
        }
        return -1;
    }
}
