/*
 * Ties a swipe row to the AlternativeCartGoodsAdapter that holds it, so the adapter can keep at
 * most one row open.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valratia.seller.adapters.AlternativeCartGoodsAdapter;

/**
 * Swipe row of the alternative cart goods list ({@link AlternativeCartGoodsAdapter}).
 */
public class AlternativeSlidingMenu extends SlidingItemMenu {

    public AlternativeSlidingMenu(Context context) {
        super(context);
    }

    public AlternativeSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlternativeSlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMenuTouched() {
        // Touching a row other than the one the adapter is tracking closes the adapter's open row
        // first, then makes this row the scrolling one.
        AlternativeCartGoodsAdapter adapter = findAdapter(AlternativeCartGoodsAdapter.class);
        if (adapter != null && adapter.getScrollingMenu() != this) {
            adapter.closeOpenMenu();
            adapter.setScrollingMenu(this);
        }
    }

    @Override
    protected void onMenuOpened() {
        // On full opening the adapter holds this row as the open one; when no such adapter is
        // found, nothing happens.
        AlternativeCartGoodsAdapter adapter = findAdapter(AlternativeCartGoodsAdapter.class);
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }
}
