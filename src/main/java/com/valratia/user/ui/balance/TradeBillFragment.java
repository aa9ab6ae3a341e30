/*
 * Supplies OneTabPageFragment's three hooks for the balance bill: its layout, the single tab title
 * 全部, and a new TradeAllFragment on every call to newTabPage.
 */
package com.valratia.user.ui.balance;

import androidx.fragment.app.Fragment;

import com.dingapp.andriod.z20.R;
import com.valratia.user.ui.OneTabPageFragment;

/**
 * Page "trade_bill": the balance bill, with its "all" page (TradeAllFragment) as the one tab.
 */
public class TradeBillFragment extends OneTabPageFragment {

    @Override
    protected int layoutId() {
        return R.layout.fragment_trade_bill;
    }

    @Override
    protected String tabTitle() {
        return "全部";
    }

    @Override
    protected Fragment newTabPage() {
        return new TradeAllFragment();
    }
}
