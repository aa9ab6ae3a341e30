/*
 * Turns a HorizontalScrollView into an adapter-backed strip whose first child ViewGroup holds one
 * view per Adapter item. Each constructor builds the DataSetObserver. setAdapter moves that
 * observer from the old adapter to the new one and fills the strip. Later data changes rebuild
 * every item view, and invalidation empties the strip. A ViewGroup must already be the first child
 * before setAdapter, a data change or a measure pass.
 */
package com.valratia.txlive.beauty;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Modifying the default HorizontalScrollView class to act as a
 * ListView/GridView counterpart that fills its first child from an Adapter.
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {
    private Adapter adapter;
    private DataSetObserver observer;

    public HorizontalScrollView(Context context) {
        super(context);
        initialize();
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Set the Adapter for HorizontalScrollView.
     */
    public void setAdapter(Adapter adapter) {
        // Unregistering stops the previous adapter from triggering rebuilds of this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(observer);
        updateAdapter();
    }

    /**
     * Clear all the views and repopulate them.
     */
    private void updateAdapter() {
        // Every update rebuilds from scratch. getView is called with a null convertView, so no
        // view is reused; e.g. 5 items give 5 new children in index order.
        ViewGroup view = (ViewGroup) getChildAt(0);
        view.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            view.addView(adapter.getView(i, null, view));
        }
    }

    /**
     * Initialize the DataSetObserver instance to allow changing the views when
     * the data needs to be updated.
     */
    void initialize() {
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateAdapter();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                // Invalidation only clears the children and does not repopulate them.
                ViewGroup view = (ViewGroup) getChildAt(0);
                view.removeAllViews();
            }

        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Adds 30 px of horizontal padding to the child on every measure pass. From API 17
        // relative padding is used, so start and end follow the layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getChildAt(0).setPaddingRelative(30, 0, 30, 0);
        } else {
            getChildAt(0).setPadding(30, 0, 30, 0);
        }

    }

    public void setClicked(int i) {
        ViewGroup view = (ViewGroup) getChildAt(0);
        // Fires the click of the i-th item view as if tapped; i follows the adapter's item order.
        view.getChildAt(i).performClick();
    }
}
