/*
 * Gathers the goods id, sku id, sup id and goods count for a gift request. The fields start null
 * and only setters fill them.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SellerGiftRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private Integer goodsNum;

    /**
     * skuId is an Integer while goodsId and supId are Long, so pass values of the matching type.
     */
    private Integer skuId;

    private Long supId;

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsNum(Integer goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }
}
