/*
 * Row source for MarqueeView: how many rows there are and the view for each, built once when the
 * adapter is set.
 */
package com.valratia.view.marqueeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of a {@link MarqueeView}.
 */
public abstract class BaseMarqueeAdapter {

    public abstract int getCount();

    public abstract View getView(int position, Context context, ViewGroup parent);
}
