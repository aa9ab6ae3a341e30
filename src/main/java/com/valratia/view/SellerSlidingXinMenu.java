/*
 * Links the swipe row to SellerHomeCartXinAdapter. On a finger down this row calls closeOpenMenu
 * and registers itself through setScrollingMenu; after it opens, it calls holdOpenMenu with
 * itself. Without an enclosing RecyclerView using that adapter, the hooks return without effect.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valratia.seller.adapters.SellerHomeCartXinAdapter;

/**
 * Swipe row of the shop owner's cart ({@link SellerHomeCartXinAdapter}).
 */
public class SellerSlidingXinMenu extends SlidingItemMenu {

    public SellerSlidingXinMenu(Context context) {
        super(context);
    }

    public SellerSlidingXinMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellerSlidingXinMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMenuTouched() {
        SellerHomeCartXinAdapter adapter = findAdapter(SellerHomeCartXinAdapter.class);
        // The identity check keeps a second down on the same row, from the other touch handler,
        // from calling closeOpenMenu.
        if (adapter != null && adapter.getScrollingMenu() != this) {
            adapter.closeOpenMenu();
            adapter.setScrollingMenu(this);
        }
    }

    @Override
    protected void onMenuOpened() {
        SellerHomeCartXinAdapter adapter = findAdapter(SellerHomeCartXinAdapter.class);
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }
}
