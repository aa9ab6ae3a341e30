/*
 * Goods line for a promotion request with goods id, shop SKU id and count; each value is stored as
 * given and has a setter only.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class ShopPromotionGoodsRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer goodsCnt;

    private Long goodsId;

    /**
     * A Long here, although OrderGoodsBean.getShopSkuId() returns an Integer; widen it with
     * longValue() after a null check.
     */
    private Long shopSkuId;

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }
}
