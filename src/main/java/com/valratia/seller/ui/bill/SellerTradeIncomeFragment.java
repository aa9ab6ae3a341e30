/*
 * Shows the inherited monthly trade list narrowed to income trades; only tradeType differs from
 * SellerTradeAllFragment, which does all the loading and display.
 */
package com.valratia.seller.ui.bill;

/**
 * @ClassName: SellerTradeIncomeFragment
 * Page "收入" of SellerTradeBillFragment: the shop's 收入 trades by month (type=income); otherwise the same
 * as SellerTradeAllFragment.
 * @Package: com.valratia.seller.ui.bill
 */

public class SellerTradeIncomeFragment extends SellerTradeAllFragment {
    private static final String TAG = "SellerTradeIncomeFragment";

    @Override
    protected String tradeType() {
        return "income";
    }
}
