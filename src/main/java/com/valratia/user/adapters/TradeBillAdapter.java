/*
 * Adds no behaviour: its constructor passes the context to SellerTradeBillAdapter, which does all
 * of the binding.
 */
package com.valratia.user.adapters;

import android.content.Context;

import com.valratia.seller.adapters.SellerTradeBillAdapter;

/**
 * Buyer-side name of seller.adapters.SellerTradeBillAdapter, for TradeAllFragment: the same month
 * headers and bill rows.
 */
public class TradeBillAdapter extends SellerTradeBillAdapter {

    public TradeBillAdapter(Context context) {
        super(context);
    }
}
