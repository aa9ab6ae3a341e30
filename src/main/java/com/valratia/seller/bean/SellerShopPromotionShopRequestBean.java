/*
 * One sup entry inside SellerShopPromotionRequestBean: the supId, a couponMoney amount, and the
 * goods as SellerShopPromotionGoodsRequestBean entries under goodsDatas. The accessors just store
 * and return the fields, which Gson maps by their @SerializedName keys.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 供应商
 */
public class SellerShopPromotionShopRequestBean implements Serializable {

    /**
     * supId : 123456
     * couponMoney : 23.8
     * goodsDatas : [...]
     * {@link SellerShopPromotionGoodsRequestBean}
     */

    private static final long serialVersionUID = -5458649069477863425L;

    @SerializedName("supId")
    private Long supId;
    /**
     * A boxed Double, so a missing amount reads as null, not 0.0, and must be checked before any
     * arithmetic.
     */
    @SerializedName("couponMoney")
    private Double couponMoney;
    @SerializedName("goodsDatas")
    private List<SellerShopPromotionGoodsRequestBean> goodsDatas;

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public List<SellerShopPromotionGoodsRequestBean> getGoodsDatas() {
        return goodsDatas;
    }

    public void setGoodsDatas(List<SellerShopPromotionGoodsRequestBean> goodsDatas) {
        this.goodsDatas = goodsDatas;
    }
}
