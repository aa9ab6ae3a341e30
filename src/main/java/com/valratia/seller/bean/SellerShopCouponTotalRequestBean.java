/*
 * Top level of a coupon request: a role string, a couponType string, an overall price, and a list
 * of SellerShopCouponSupRequestBean entries that each carry their own supId, price and goods. Gson
 * writes the whole tree through the @SerializedName keys.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券接口所需要的参数
 */
public class SellerShopCouponTotalRequestBean implements Serializable {

    /**
     * role
     * couponType
     * supDatas : [{"supId":123456,"price":50,"goodsDatas":[...]}]
     * price : 100
     * {@link  SellerShopCouponSupRequestBean}
     */

    private static final long serialVersionUID = -8537232945210984138L;

    @SerializedName("role")
    private String role;
    @SerializedName("couponType")
    private String couponType;
    @SerializedName("supDatas")
    private List<SellerShopCouponSupRequestBean> supDatas;
    /**
     * This price is separate from the prices inside supDatas, so changing one does not update the
     * other.
     */
    @SerializedName("price")
    private Double price;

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

    public List<SellerShopCouponSupRequestBean> getSupDatas() {
        return supDatas;
    }

    public void setSupDatas(List<SellerShopCouponSupRequestBean> supDatas) {
        this.supDatas = supDatas;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
