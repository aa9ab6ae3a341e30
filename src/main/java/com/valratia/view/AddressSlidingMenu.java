/*
 * Ties a swipe row to the OrderSelectAddressAdapter that holds it, so that only one address row
 * stays open at a time.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valratia.user.adapters.OrderSelectAddressAdapter;

/**
 * Swipe-to-delete row of the address list ({@link OrderSelectAddressAdapter}).
 */
public class AddressSlidingMenu extends SlidingItemMenu {

    public AddressSlidingMenu(Context context) {
        super(context);
    }

    public AddressSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressSlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMenuTouched() {
        // When a different row of the same adapter starts being touched, the adapter closes its
        // open row and records this one as scrolling; touching the row already recorded changes
        // nothing.
        OrderSelectAddressAdapter adapter = findAdapter(OrderSelectAddressAdapter.class);
        if (adapter != null && adapter.getScrollingMenu() != this) {
            adapter.closeOpenMenu();
            adapter.setScrollingMenu(this);
        }
    }

    @Override
    protected void onMenuOpened() {
        // Once this row is fully open, the adapter keeps it as its open row; when no adapter is
        // found, both hooks do nothing.
        OrderSelectAddressAdapter adapter = findAdapter(OrderSelectAddressAdapter.class);
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }
}
