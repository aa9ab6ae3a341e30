/*
 * Links the swipe row to MobileCashGoodsAdapter. A finger down calls the adapter's closeOpenMenu
 * and records this row through setScrollingMenu; a finished open hands the row to holdOpenMenu. If
 * the row is not inside a RecyclerView using that adapter, neither hook has any effect.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valratia.seller.adapters.MobileCashGoodsAdapter;

/**
 * Swipe row of the mobile cashier goods list ({@link MobileCashGoodsAdapter}).
 */
public class MobileCashSlidingMenu extends SlidingItemMenu {

    public MobileCashSlidingMenu(Context context) {
        super(context);
    }

    public MobileCashSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileCashSlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMenuTouched() {
        MobileCashGoodsAdapter adapter = findAdapter(MobileCashGoodsAdapter.class);
        // Skipped when this row is already the recorded one, so a second down from the other touch
        // handler leaves it alone.
        if (adapter != null && adapter.getScrollingMenu() != this) {
            adapter.closeOpenMenu();
            adapter.setScrollingMenu(this);
        }
    }

    @Override
    protected void onMenuOpened() {
        MobileCashGoodsAdapter adapter = findAdapter(MobileCashGoodsAdapter.class);
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }
}
