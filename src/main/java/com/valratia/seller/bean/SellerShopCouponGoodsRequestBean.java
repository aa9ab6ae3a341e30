/*
 * Set-only holder for one goods line's combination, goods and sku ids. With no getters, the values
 * leave the object only through serialization, and any id left unset stays null.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SellerShopCouponGoodsRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long combinationId;

    private Long goodsId;

    private Long skuId;

    public void setCombinationId(Long combinationId) {
        this.combinationId = combinationId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }
}
