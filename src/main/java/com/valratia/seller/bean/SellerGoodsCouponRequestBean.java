/*
 * Request body for adding a goods coupon, written to JSON by Gson. Goods can be given in two
 * places: directly in goodsDatas, or grouped per supId inside supDatas, where each
 * SellerGoodsCouponSupRequestBean entry carries its own goodsDatas list. Nothing in this class
 * checks which form is filled, or that role and couponType agree.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：添加商品优惠券实体
 */
public class SellerGoodsCouponRequestBean implements Serializable {
    private static final long serialVersionUID = 7149582066737024596L;
    /**
     * role : 角色 supply/seller
     * couponType : 优惠券类型，supply（供应商）、seller（商家）
     * price : price
     * shopId : shopId
     */

    @SerializedName(value = "role")
    private String role;
    @SerializedName(value = "couponType")
    private String couponType;
    /**
     * price is a Double; with Gson's default settings a null price is left out of the JSON rather
     * than sent as null.
     */
    @SerializedName(value = "price")
    private Double price;
    @SerializedName(value = "shopId")
    private Long shopId;
    /**
     * This top-level supId is separate from the supId inside each supDatas entry, and the two are
     * set independently.
     */
    @SerializedName(value = "supId")
    private Long supId;
    @SerializedName(value = "supDatas")
    private List<SellerGoodsCouponSupRequestBean> supDatas;
    @SerializedName(value = "goodsDatas")
    private List<SellerGoodsCouponGoodsRequestBean> goodsDatas;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public List<SellerGoodsCouponSupRequestBean> getSupDatas() {
        return supDatas;
    }

    public void setSupDatas(List<SellerGoodsCouponSupRequestBean> supDatas) {
        this.supDatas = supDatas;
    }

    public List<SellerGoodsCouponGoodsRequestBean> getGoodsDatas() {
        return goodsDatas;
    }

    public void setGoodsDatas(List<SellerGoodsCouponGoodsRequestBean> goodsDatas) {
        this.goodsDatas = goodsDatas;
    }
}
