/*
 * Holds one shop's group of cart goods as Gson decodes it from JSON, pairing supId and supName
 * with the cartListGoods list, coupon and promotion text, and a status flag. The isChoose flag
 * sits beside these received values so a whole shop group can be marked as selected on this side.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：商家门店信息实体
 */
public class SellerCartShopBean implements Serializable {
    private static final long serialVersionUID = 7358105852978489064L;

    @SerializedName("supId")
    private Long supId;
    @SerializedName("supName")
    private String supName;
    /**
     * The JSON key is "stockCartListGoods" while the field and its accessors say cartListGoods, so
     * renaming either side must keep this annotation in step.
     */
    @SerializedName("stockCartListGoods")
    private List<SellerCartGoodsBean> cartListGoods;
    @SerializedName("supCoupon")
    private String supCoupon;
    @SerializedName("status")
    private Boolean status;
    @SerializedName("promoInfo")
    private String promoInfo;

    /**
     * Has no annotation, so Gson maps it under its own field name; when that key is absent it
     * stays false.
     */
    private boolean isChoose;

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public List<SellerCartGoodsBean> getCartListGoods() {
        return cartListGoods;
    }

    public void setCartListGoods(List<SellerCartGoodsBean> cartListGoods) {
        this.cartListGoods = cartListGoods;
    }

    public String getSupCoupon() {
        return supCoupon;
    }

    public void setSupCoupon(String supCoupon) {
        this.supCoupon = supCoupon;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(String promoInfo) {
        this.promoInfo = promoInfo;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
