/*
 * Separate click handlers for group rows and child rows, each given only a position.
 */
package com.valratia.seller.callback;

public interface SellerTradeBillCallback {
    void groupContentClick(int position);
    void childContentClick(int position);
}
