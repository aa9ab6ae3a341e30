/*
 * Carries one goods selection for a coupon request: goods id, sku id and skuCnt, all boxed and
 * null until set.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SellerGoodsCouponGoodsRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private Integer skuCnt;

    private Long skuId;

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setSkuCnt(Integer skuCnt) {
        this.skuCnt = skuCnt;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }
}
