/*
 * Describes one goods line of a gold request: goodsId, supSkuId, unit price, count, an optional
 * per-goods coupon, the promoFlag and bothCoupon switches, and a combinationId. Instances sit in
 * the goodsInfors list of SellerShopGoldShopRequestBean, and Gson reads and writes them through
 * the @SerializedName keys.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品信息
 */
public class SellerShopGoldGoodsRequestBean implements Serializable {


    /**
     * goodsId : 12345
     * supSkuId : 654321
     * goodsPrice : 12.3
     * goodsCnt : 4
     * goodsCouponId: 7214
     * promoFlag : false
     * bothCoupon : false
     * combinationId: 456
     */

    private static final long serialVersionUID = -7614940345617194835L;

    @SerializedName("goodsId")
    private Long goodsId;
    /**
     * This field is a Long, while GoodsMessageDTO in the coupon request uses an Integer shopSkuId.
     * Values therefore need an explicit conversion to pass between the two.
     */
    @SerializedName("supSkuId")
    private Long supSkuId;
    @SerializedName("goodsPrice")
    private Double goodsPrice;
    /**
     * Boxed, so an unset count stays null rather than 0 and is dropped from the JSON under Gson's
     * defaults. Code that reads it must check for null before unboxing.
     */
    @SerializedName("goodsCnt")
    private Integer goodsCnt;
    @SerializedName("goodsCouponId")
    private Long goodsCouponId;
    @SerializedName("promoFlag")
    private Boolean promoFlag;
    @SerializedName("bothCoupon")
    private Boolean bothCoupon;
    @SerializedName("combinationId")
    private Long combinationId;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getSupSkuId() {
        return supSkuId;
    }

    public void setSupSkuId(Long supSkuId) {
        this.supSkuId = supSkuId;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public Long getGoodsCouponId() {
        return goodsCouponId;
    }

    public void setGoodsCouponId(Long goodsCouponId) {
        this.goodsCouponId = goodsCouponId;
    }

    public Boolean getPromoFlag() {
        return promoFlag;
    }

    public void setPromoFlag(Boolean promoFlag) {
        this.promoFlag = promoFlag;
    }

    public Boolean getBothCoupon() {
        return bothCoupon;
    }

    public void setBothCoupon(Boolean bothCoupon) {
        this.bothCoupon = bothCoupon;
    }

    public Long getCombinationId() {
        return combinationId;
    }

    public void setCombinationId(Long combinationId) {
        this.combinationId = combinationId;
    }
}
