/*
 * Holds one gift line for an order: goods and sku ids, names, price, picture, count and a
 * GiveGoodsSkuBean. goodsId, shopSkuId and supSkuId have setters only, so once set they can be
 * read back solely through reflection-based conversion or serialization. The other fields have
 * both getters and setters.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SellerOrderGiftBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private GiveGoodsSkuBean giveGoodsSku;

    /**
     * goodsCnt is an Integer that is null until set; unbox it only after a check.
     */
    private Integer goodsCnt;

    private Long goodsId;

    private String goodsName;

    /**
     * goodsPrice is stored as given; no total is computed here from it and goodsCnt.
     */
    private Double goodsPrice;

    private String pictureUrl;

    /**
     * Three separate sku ids are kept: skuId, shopSkuId and supSkuId. Setting one never updates
     * the others.
     */
    private Integer shopSkuId;

    private Integer skuId;

    private String skuName;

    private Integer supSkuId;

    public GiveGoodsSkuBean getGiveGoodsSku() {
        return giveGoodsSku;
    }

    public void setGiveGoodsSku(GiveGoodsSkuBean giveGoodsSku) {
        this.giveGoodsSku = giveGoodsSku;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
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

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSupSkuId(Integer supSkuId) {
        this.supSkuId = supSkuId;
    }
}
