/*
 * Pairs a goods id with its index in a requested ordering; nothing here checks that indexes are
 * unique or in range.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SellerGoodsSortParamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private Integer index;

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
