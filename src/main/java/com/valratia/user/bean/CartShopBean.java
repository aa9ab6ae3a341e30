/*
 * Groups cart lines under one shop. Gson maps the shop id and name, the CartGoodsBean list under
 * cartListGoods, and the shopCoupon and promoInfo strings. cartSettleBean and isChoose have no
 * fixed key; within this class, only their setters assign them.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartShopBean implements Serializable {
    private static final long serialVersionUID = 6739373401019300215L;
    @SerializedName("shopId")
    private Long shopId;
    @SerializedName("shopName")
    private String shopName;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Returns the live list, so a caller's edits change this bean; it is null if cartListGoods was
     * missing.
     */
    public List<CartGoodsBean> getCartListGoods() {
        return cartListGoods;
    }

    public void setCartListGoods(List<CartGoodsBean> cartListGoods) {
        this.cartListGoods = cartListGoods;
    }

    @SerializedName("cartListGoods")
    private List<CartGoodsBean> cartListGoods;

    /**
     * Not transient, so Gson and Java serialization both include it, and Java serialization then
     * needs CartSettleBean to be serializable.
     */
    private CartSettleBean cartSettleBean;

    public CartSettleBean getCartSettleBean() {
        return cartSettleBean;
    }

    public void setCartSettleBean(CartSettleBean cartSettleBean) {
        this.cartSettleBean = cartSettleBean;
    }

    public String getShopCoupon() {
        return shopCoupon;
    }

    public void setShopCoupon(String shopCoupon) {
        this.shopCoupon = shopCoupon;
    }

    @SerializedName("shopCoupon")
    private String shopCoupon;

    public String getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(String promoInfo) {
        this.promoInfo = promoInfo;
    }

    @SerializedName("promoInfo")
    private String promoInfo;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    private boolean isChoose;
}
