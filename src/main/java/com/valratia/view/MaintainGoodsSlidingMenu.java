/*
 * Links the swipe row to MaintainAlreadyGoodsAdapter. On a finger down it calls the adapter's
 * closeOpenMenu and records this row with setScrollingMenu; after opening it passes itself to
 * holdOpenMenu. Outside a RecyclerView with that adapter, both hooks do nothing.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valratia.seller.adapters.MaintainAlreadyGoodsAdapter;

/**
 * Swipe row of the chosen maintenance goods ({@link MaintainAlreadyGoodsAdapter}).
 */
public class MaintainGoodsSlidingMenu extends SlidingItemMenu {

    public MaintainGoodsSlidingMenu(Context context) {
        super(context);
    }

    public MaintainGoodsSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaintainGoodsSlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMenuTouched() {
        MaintainAlreadyGoodsAdapter adapter = findAdapter(MaintainAlreadyGoodsAdapter.class);
        // Checking the recorded row first means that repeated downs on the same row, which can
        // arrive from both touch handlers, do not call closeOpenMenu again.
        if (adapter != null && adapter.getScrollingMenu() != this) {
            adapter.closeOpenMenu();
            adapter.setScrollingMenu(this);
        }
    }

    @Override
    protected void onMenuOpened() {
        MaintainAlreadyGoodsAdapter adapter = findAdapter(MaintainAlreadyGoodsAdapter.class);
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }
}
