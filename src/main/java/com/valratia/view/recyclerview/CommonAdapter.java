/*
 * A MultiItemTypeAdapter that ignores viewType and inflates the same layout id for every row, so
 * all rows share one layout.
 */
package com.valratia.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter whose rows all come from one layout.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        // Falls back to the parent's context if a subclass set mInflater to null. attachToRoot is
        // false because the RecyclerView adds the view itself, while parent still supplies the
        // layout params.
        LayoutInflater inflater = mInflater != null ? mInflater : LayoutInflater.from(parent.getContext());
        return inflater.inflate(mLayoutId, parent, false);
    }
}
