/*
 * Gson reads one recommended goods item into these fields, and the bean keeps price, reservePrice
 * and specialPrice side by side as sent without choosing between them.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <pre>
 * function: 购物车推荐商品
 * </pre>
 */
public class HomeCartRecommendBean implements Serializable {

    private static final long serialVersionUID = 1713028098285160697L;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("goodsName")
    private String goodsName;
    /**
     * All three prices are Double, so a missing key is null and sums carry binary floating-point
     * rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("price")
    private Double price;
    @SerializedName("reservePrice")
    private Double reservePrice;
    @SerializedName("specialPrice")
    private Double specialPrice;
    /**
     * Boxed Boolean with three states: true, false, or null when the special key is absent, so a
     * plain if on getSpecial can throw on unboxing.
     */
    @SerializedName("special")
    private Boolean special;
    /**
     * Integer read from the grant key and stored as is, with no range check.
     */
    @SerializedName("grant")
    private Integer grant;
    @SerializedName("shopId")
    private Long shopId;
    @SerializedName("goodsPic")
    private String goodsPic;
    /**
     * Goods number kept as text, separate from the numeric goodsId.
     */
    @SerializedName("goodsNo")
    private String goodsNo;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(Double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getGrant() {
        return grant;
    }

    public void setGrant(Integer grant) {
        this.grant = grant;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public Double getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(Double reservePrice) {
        this.reservePrice = reservePrice;
    }

    public Boolean getSpecial() {
        return special;
    }

    public void setSpecial(Boolean special) {
        this.special = special;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

}
