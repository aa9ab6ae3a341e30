/*
 * Row holder of the indexlib adapters, adding the bound data position that CommonAdapter's click
 * listeners read.
 */
package com.valratia.view.indexlib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of the indexed lists; the same setters as the app's other row holder.
 */
public class ViewHolder extends com.valratia.view.recyclerview.base.ViewHolder {
    /** The row's position in its own adapter's data, set on binding (a wrapping adapter with a header shifts the adapter position). */
    int boundPosition = -1;

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Inflated against parent without attaching, so the row gets the parent's layout params and
     * the RecyclerView adds it itself.
     */
    public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }
}
