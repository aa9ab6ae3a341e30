/*
 * Returns the chosen SKU and price list along with a position and an isOrder flag.
 */
package com.valratia.seller.callback;

import com.valratia.seller.bean.SellerSkuAndPrices;

import java.util.List;

public interface SellerSelectSpecCallback {
    void callback(List<SellerSkuAndPrices> list,int position,boolean isOrder);
}
