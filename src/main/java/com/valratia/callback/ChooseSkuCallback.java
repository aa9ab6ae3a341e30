/*
 * skuInfo is untyped, so the receiver casts it to the sku type it expects.
 */
package com.valratia.callback;

/**
 * Reports the chosen count (or position) and the chosen sku.
 */
public interface ChooseSkuCallback {

    void chooseResult(int buyCount, Object skuInfo);
}
