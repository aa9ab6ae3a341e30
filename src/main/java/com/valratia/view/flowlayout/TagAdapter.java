/*
 * Holds the tag data and a set of pre-selected positions, and tells its one listener, the
 * TagFlowLayout it is attached to, to rebuild whenever either changes. The rebuild reads getCount
 * and getItem and makes each tag with getView. The onSelected and unSelected hooks let a subclass
 * restyle a tag as its selection changes.
 */
package com.valratia.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tags of a {@link TagFlowLayout}: one view per data item (the caller's list
 * instance is kept, not copied), which items start selected, and what a tag looks like when it is
 * selected or unselected.
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    /**
     * Positions to select on the next rebuild; setSelectedList replaces the set as a whole, and
     * the layout reads it through getPreCheckedList.
     */
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    /**
     * Package-private, so only a layout in this package registers here; each registration replaces
     * the previous one.
     */
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        // Copies the array into a growable list, so later changes to the array are not seen.
        mTagDatas = new ArrayList<>(Arrays.asList(datas));
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * Marks the tags at the given positions as selected and redraws.
     */
    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        // Clears the set first, so positions missing from the new set stop being pre-selected; a
        // null set clears them all.
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    /**
     * Shows a new data list (kept as the same instance) and redraws.
     */
    public void updateData(List<T> datas) {
        mTagDatas = datas;
        notifyDataChanged();
    }

    public int getCount() {
        // A null list counts as no tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Rebuilds the tags from the data.
     */
    public void notifyDataChanged() {
        // Does nothing until a layout has been attached with setAdapter.
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * The tag at position became selected.
     */
    public void onSelected(int position, View view) {
    }

    /**
     * The tag at position became unselected.
     */
    public void unSelected(int position, View view) {
    }

    /**
     * Whether the tag at position starts selected when the tags are built.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
