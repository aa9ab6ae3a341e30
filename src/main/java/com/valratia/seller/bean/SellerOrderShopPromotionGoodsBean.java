/*
 * Ties a goods id and a sku id to two promotion flags.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

public class SellerOrderShopPromotionGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    /**
     * promo and promoDisplay are Boolean objects, so each can be null as well as true or false,
     * and unboxing a null throws.
     */
    private Boolean promo;

    private Boolean promoDisplay;

    private String skuId;

    public Long getGoodsId() {
        return goodsId;
    }

    public Boolean getPromo() {
        return promo;
    }

    public Boolean getPromoDisplay() {
        return promoDisplay;
    }

    public String getSkuId() {
        return skuId;
    }
}
