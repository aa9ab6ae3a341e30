/*
 * Holds one goods SKU read from JSON by Gson: names and ids, a remark, a reserve price, and a list
 * of per-store rows of type InventoryStoreInfoBean. The rows nest under distributions, so a single
 * Gson parse fills the whole tree. Accessors only read and write fields.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * inventory goods info
 */
public class InventoryGoodsInfoBean implements Serializable {

    private static final long serialVersionUID = -3277775792590722500L;
    /**
     * goodsName : string
     * goodsId : 0
     * shopSkuId : 0
     * skuRemark : string
     * shopSkuName : string
     * distributions : [{"storeId":0,"storeName":"string","currentCnt":0,"checked":0,"takingCnt":0}]
     */

    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("shopSkuId")
    private Long shopSkuId;
    @SerializedName("skuRemark")
    private String skuRemark;
    @SerializedName("shopSkuName")
    private String shopSkuName;
    /**
     * The list is null when the key is absent, so callers must null-check before iterating. It is
     * stored and returned by reference, so any change to the returned list changes this bean.
     */
    @SerializedName("distributions")
    private List<InventoryStoreInfoBean> distributions;
    /**
     * reservePrice is a binary Double, not BigDecimal, so decimal prices can be inexact: 0.1 + 0.2
     * yields 0.30000000000000004. It is also null when the key is missing.
     */
    @SerializedName("reservePrice")
    private Double reservePrice;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getSkuRemark() {
        return skuRemark;
    }

    public void setSkuRemark(String skuRemark) {
        this.skuRemark = skuRemark;
    }

    public String getShopSkuName() {
        return shopSkuName;
    }

    public void setShopSkuName(String shopSkuName) {
        this.shopSkuName = shopSkuName;
    }

    public List<InventoryStoreInfoBean> getDistributions() {
        return distributions;
    }

    public void setDistributions(List<InventoryStoreInfoBean> distributions) {
        this.distributions = distributions;
    }

    public Double getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(Double reservePrice) {
        this.reservePrice = reservePrice;
    }
}
