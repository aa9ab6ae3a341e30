/*
 * Keeps the selected positions in mSelectedView, in the order they were selected, and mirrors them
 * onto each child's selected state. setAdapter registers the layout as the adapter's listener and
 * rebuilds through changeAdapter. The rebuild recreates every tag view, applies the pre-selection
 * and wires each tag's click to doSelect, followed by the OnTagClickListener. Any change in the
 * adapter calls onChanged, which rebuilds the same way and replaces the current selection with the
 * adapter's pre-selected positions.
 */
package com.valratia.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A {@link FlowLayout} of selectable tags made by a {@link TagAdapter}. Tapping a tag selects or
 * unselects it (a selected tag's view is set selected and the adapter's onSelected/unSelected is
 * called); with a maximum of one, tapping another tag moves the selection. Each tap is then passed
 * to the {@link OnTagClickListener}.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    /**
     * -1 means no limit; doSelect treats any value of 0 or less as no limit.
     */
    private int mSelectedMax = -1;
    /**
     * The insertion order lets the single-select case find the one earlier selection through
     * iterator().next().
     */
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * As setOnTagClickListener(listener); datas is the list the listener works on, which the
     * layout itself does not need.
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener, List<?> datas) {
        setOnTagClickListener(onTagClickListener);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /**
     * At most this many tags can be selected at once; -1 for no limit.
     */
    public void setMaxSelectCount(int count) {
        // Lowering the limit below the current count clears the stored selection instead of
        // trimming it; a negative count never clears it.
        if (mSelectedView.size() > count && count >= 0) {
            mSelectedView.clear();
        }
        mSelectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        // Returns a copy, so callers cannot change the selection through it.
        return new HashSet<>(mSelectedView);
    }

    /**
     * Selects the tag at position (when it is not selected yet).
     */
    public void setSelectView(int position) {
        if (mSelectedView.contains(position)) {
            return;
        }
        mSelectedView.add(position);
        // The position is recorded even when no such child exists, but only an existing child is
        // restyled; the next rebuild clears it again. This path does not check the limit.
        if (position >= 0 && position < getChildCount()) {
            setChildChecked(position, getChildAt(position));
        }
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        // Every rebuild starts the selection over; only the adapter's pre-checked set and its
        // setSelected answers bring positions back.
        mSelectedView.clear();
        TagAdapter adapter = mTagAdapter;
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            // Each tag keeps its own selected state instead of copying this layout's.
            tagView.setDuplicateParentStateEnabled(false);
            addView(tagView);
            // Resets the state after addView, so a reused or inflated view starts unselected
            // before the pre-selection is applied.
            tagView.setSelected(false);
            if (!mSelectedView.contains(i) && (preChecked.contains(i) || adapter.setSelected(i, adapter.getItem(i)))) {
                mSelectedView.add(i);
                setChildChecked(i, tagView);
            }
            // The position is fixed when the tag is built, which holds because every data change
            // rebuilds all the tags.
            final int position = i;
            tagView.setClickable(true);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(tagView, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void setChildChecked(int position, View view) {
        view.setSelected(true);
        mTagAdapter.onSelected(position, view);
    }

    private void setChildUnChecked(int position, View view) {
        view.setSelected(false);
        mTagAdapter.unSelected(position, view);
    }

    private void doSelect(View child, int position) {
        if (!mSelectedView.contains(position)) {
            // Single-select: tapping another tag moves the selection. For example, with tag 2
            // selected, tapping 5 unselects 2 and selects 5.
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                Integer pre = mSelectedView.iterator().next();
                mSelectedView.remove(pre);
                // Skips restyling when no child exists at the stored position.
                if (pre < getChildCount()) {
                    setChildUnChecked(pre, getChildAt(pre));
                }
                mSelectedView.add(position);
                setChildChecked(position, child);
            } else {
                // At the limit a tap on an unselected tag changes nothing, though the click
                // listener is still called afterwards.
                if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                    return;
                }
                mSelectedView.add(position);
                setChildChecked(position, child);
            }
        } else {
            // Tapping a selected tag always unselects it, whatever the limit.
            mSelectedView.remove(position);
            setChildUnChecked(position, child);
        }
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }
}
