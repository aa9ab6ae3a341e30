/*
 * Read-only coupon tied to one goods item and one SKU, of the type held in OrderGoodsBean's
 * orderGoodsCouponBean field.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class OrderGoodsCouponBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double couponMoney;

    /**
     * goodsId and skuId are Strings, while OrderGoodsBean holds goodsId as a Long; convert before
     * comparing, since equals across types is always false.
     */
    private String goodsId;

    private Long id;

    private String skuId;

    public Double getCouponMoney() {
        return couponMoney;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public Long getId() {
        return id;
    }

    public String getSkuId() {
        return skuId;
    }
}
