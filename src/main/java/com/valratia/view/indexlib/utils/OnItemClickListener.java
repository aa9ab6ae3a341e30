/*
 * Callback for CommonAdapter rows: onItemClick for taps, and onItemLongClick for long presses,
 * whose return value says whether the press is consumed.
 */
package com.valratia.view.indexlib.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hears taps and long presses on the rows of a {@link CommonAdapter}; o is the row's data item.
 */
public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T o, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T o, int position);
}
