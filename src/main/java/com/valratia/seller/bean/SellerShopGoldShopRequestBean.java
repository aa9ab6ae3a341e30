/*
 * Groups one sup's goods for a gold request: the supId, the couponId and promoId chosen for that
 * sup, and the goods lines as SellerShopGoldGoodsRequestBean entries in goodsInfors. The accessors
 * only store and return values, and Gson maps each field to its @SerializedName key.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 供应商 ------ 商品列表
 */
public class SellerShopGoldShopRequestBean implements Serializable {

    /**
     * supId : 456789
     * couponId : 57698
     * promoId : 1234
     * goodsInfors : [{"goodsId":12345,"supSkuId":654321,"goodsPrice":12.3,"goodsCnt":4,"promoFlag":false,"bothCoupon":false,"combinationId":456}]
     * {@link  SellerShopGoldGoodsRequestBean}
     */

    private static final long serialVersionUID = 8865540612329174836L;

    @SerializedName("supId")
    private Long supId;
    /**
     * This coupon applies to the sup as a whole. Each goods line can still carry its own
     * goodsCouponId.
     */
    @SerializedName("couponId")
    private Long couponId;
    @SerializedName("promoId")
    private Long promoId;
    /**
     * The getter returns the stored list itself, so changes made through it show up in this bean.
     */
    @SerializedName("goodsInfors")
    private List<SellerShopGoldGoodsRequestBean> goodsInfors;

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public Long getPromoId() {
        return promoId;
    }

    public void setPromoId(Long promoId) {
        this.promoId = promoId;
    }

    public List<SellerShopGoldGoodsRequestBean> getGoodsInfors() {
        return goodsInfors;
    }

    public void setGoodsInfors(List<SellerShopGoldGoodsRequestBean> goodsInfors) {
        this.goodsInfors = goodsInfors;
    }
}
