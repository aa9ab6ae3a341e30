/*
 * Lets each swipe row of the HomeCartAdapter list close the others, so that only one row is open.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valratia.user.adapters.HomeCartAdapter;

/**
 * Swipe row of the buyer's cart ({@link HomeCartAdapter}).
 */
public class CartSlidingMenu extends SlidingItemMenu {

    public CartSlidingMenu(Context context) {
        super(context);
    }

    public CartSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartSlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMenuTouched() {
        // A touch on a row the adapter is not yet tracking closes the previously open row and
        // records this row as scrolling.
        HomeCartAdapter adapter = findAdapter(HomeCartAdapter.class);
        if (adapter != null && adapter.getScrollingMenu() != this) {
            adapter.closeOpenMenu();
            adapter.setScrollingMenu(this);
        }
    }

    @Override
    protected void onMenuOpened() {
        // When the row finishes opening, the adapter holds it; when no adapter is found, the call
        // is skipped.
        HomeCartAdapter adapter = findAdapter(HomeCartAdapter.class);
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }
}
