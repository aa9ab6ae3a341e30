/*
 * Single-method callback that hands one goods bean to a refund-detail handler.
 */
package com.valratia.seller.callback;

import com.valratia.seller.bean.PhysicalOrderGoodsBean;

public interface PhysicalOrderGoodsCallback {
    void refundDetail(PhysicalOrderGoodsBean data);
}
