/*
 * Shows the inherited monthly trade list narrowed to expend trades; only tradeType differs from
 * SellerTradeAllFragment, which does all the loading and display.
 */
package com.valratia.seller.ui.bill;

/**
 * @ClassName: SellerTradeExpendFragment
 * Page "支出" of SellerTradeBillFragment: the shop's 支出 trades by month (type=expend); otherwise the same
 * as SellerTradeAllFragment.
 * @Package: com.valratia.seller.ui.bill
 */

public class SellerTradeExpendFragment extends SellerTradeAllFragment {
    private static final String TAG = "SellerTradeExpendFragment";

    @Override
    protected String tradeType() {
        return "expend";
    }
}
