/*
 * One shop's part of a promotion request: the shop id, a coupon amount and the chosen goods. All
 * three are write-only, so the values go out through serialization and are never read back here.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class ShopPromotionShopRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Double, so an amount that was never set stays null rather than 0.
     */
    private Double couponMoney;

    private List<ShopPromotionGoodsRequestBean> goodsInfo;

    private Long shopId;

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public void setGoodsInfo(List<ShopPromotionGoodsRequestBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }
}
