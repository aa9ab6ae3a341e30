/*
 * Holds one goods line for a refund, in the form Gson reads and writes. It covers ids, name,
 * picture, counts kept as strings, prices, the refund amount, and two plain boolean flags. Members
 * only store and return values; refundMoney is not derived from goodsPrice or refundGoodsCnt.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so the serialized form stays stable while the fields
 * are unchanged.
 */
public class PhysicalOrderRefundGoodsBean implements Serializable {
    private static final long serialVersionUID = 7485069159731430936L;

    @SerializedName("goodsId")
    private Long goodsId;

    @SerializedName("shopSkuId")
    private Long shopSkuId;

    @SerializedName("goodsName")
    private String goodsName;

    @SerializedName("state")
    private boolean state;

    @SerializedName("goodsCnt")
    private String goodsCnt;

    @SerializedName("refundGoodsCnt")
    private String refundGoodsCnt;

    @SerializedName("goodsPrice")
    private Double goodsPrice;

    @SerializedName("refundMoney")
    private Double refundMoney;

    @SerializedName("picUrl")
    private String picUrl;

    @SerializedName("flag")
    private boolean flag;

    @SerializedName("skuValue")
    private String skuValue;

    @SerializedName("originalPrice")
    private Double originalPrice;//不享受促销的原价

    @SerializedName("changePriceFlag")
    private boolean changePriceFlag;//是否享受促销改过价格

    @SerializedName("unitName")
    private String unitName;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(String goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getRefundGoodsCnt() {
        return refundGoodsCnt;
    }

    public void setRefundGoodsCnt(String refundGoodsCnt) {
        this.refundGoodsCnt = refundGoodsCnt;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Double getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(Double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Long getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getSkuValue() {
        return skuValue;
    }

    public void setSkuValue(String skuValue) {
        this.skuValue = skuValue;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public boolean isChangePriceFlag() {
        return changePriceFlag;
    }

    public void setChangePriceFlag(boolean changePriceFlag) {
        this.changePriceFlag = changePriceFlag;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
