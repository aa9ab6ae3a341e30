/*
 * Holds one supply goods listing as Gson reads it, with keys given by each @SerializedName. Prices
 * are boxed Doubles and stock is a Long, so any absent key leaves null.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerSupGoodsBean implements Serializable {
    /**
     * Fixed serialization version id; changing it stops instances serialized under the old id from
     * loading.
     */
    private static final long serialVersionUID = 9064666605300015195L;
    //商品名称
    @SerializedName("goodsName")
    private String goodsName;
    //最低进货价
    @SerializedName("minPrice")
    private Double minPrice;
    //专享价
    @SerializedName("minReservePrice")
    private Double minReservePrice;
    //商品id
    @SerializedName("goodsId")
    private Long goodsId;
    //商品链接
    @SerializedName("goodsUrl")
    private String goodsUrl;
    //库存
    @SerializedName("cnt")
    private Long cnt;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Returned as received; nothing compares it with minPrice.
     */
    public Double getMinReservePrice() {
        return minReservePrice;
    }

    public void setMinReservePrice(Double minReservePrice) {
        this.minReservePrice = minReservePrice;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    /**
     * Boxed stock count; unboxing it to long throws NullPointerException when the cnt key was
     * absent.
     */
    public Long getCnt() {
        return cnt;
    }

    public void setCnt(Long cnt) {
        this.cnt = cnt;
    }
}
