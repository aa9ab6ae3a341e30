/*
 * Adds a context to AbsViewHolder: imageContext returns it, so Glide loads in
 * setSimpleDraweeViewByUrl use the context the holder was made with rather than the view's own.
 */
package com.valratia.view.recyclerview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of {@link com.valratia.view.recyclerview.CommonAdapter}: finds child views by id once
 * and keeps them, and offers setters for the usual child properties (AbsViewHolder). Pictures load
 * with the adapter's context.
 */
public class ViewHolder extends AbsViewHolder<ViewHolder> {
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false applies the parent's layout params without adding the view, since
        // RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @Override
    protected Context imageContext(View view) {
        return mContext;
    }

    public ViewHolder setBigImageByUrl(int viewId, String url) {
        return setSimpleDraweeViewByUrl(viewId, url);
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        // Returns this, which is the same as self() here because H is ViewHolder.
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }
}
