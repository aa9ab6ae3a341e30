/*
 * Links the swipe row to AlreadySelectGoodsAdapter. A finger down calls that adapter's
 * closeOpenMenu and then setScrollingMenu with this row; once the row opens, it is given to
 * holdOpenMenu. When no enclosing RecyclerView has that adapter, findAdapter returns null and
 * nothing happens.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valratia.seller.adapters.AlreadySelectGoodsAdapter;

/**
 * Swipe row of the chosen goods list ({@link AlreadySelectGoodsAdapter}).
 */
public class SelectGoodsSlidingMenu extends SlidingItemMenu {

    public SelectGoodsSlidingMenu(Context context) {
        super(context);
    }

    public SelectGoodsSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectGoodsSlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMenuTouched() {
        AlreadySelectGoodsAdapter adapter = findAdapter(AlreadySelectGoodsAdapter.class);
        // Only a row other than the recorded one triggers closeOpenMenu, so duplicate downs on
        // this row leave it as it is.
        if (adapter != null && adapter.getScrollingMenu() != this) {
            adapter.closeOpenMenu();
            adapter.setScrollingMenu(this);
        }
    }

    @Override
    protected void onMenuOpened() {
        AlreadySelectGoodsAdapter adapter = findAdapter(AlreadySelectGoodsAdapter.class);
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }
}
