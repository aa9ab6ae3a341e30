/*
 * One stock-keeping unit of a goods item: identifiers, price, purchase limit, picture, count and
 * spec value. Only the barcode id, the SKU id and the spec value have setters; the other fields
 * can only be read, so they must be filled from outside, for example by parsing.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SkuValueList implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long barcodeId;

    private String goodsSkuNo;

    /**
     * Boxed Integer that may be null when unset; unboxing it into an int would then throw a
     * NullPointerException.
     */
    private Integer limitNum;

    /**
     * Price is held as a Double here, while SpikeGoodsBean and ShopRecommendGoodsBean keep their
     * prices as Strings.
     */
    private Double price;

    private Integer shopGoodsSkuId;

    private String skuGoodsPicUrl;

    /**
     * Boxed like the other numbers, so callers must check for null before doing arithmetic with
     * it.
     */
    private Integer skuValueCnt;

    private String supSkuValue;

    public Long getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public String getGoodsSkuNo() {
        return goodsSkuNo;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getShopGoodsSkuId() {
        return shopGoodsSkuId;
    }

    public void setShopGoodsSkuId(Integer shopGoodsSkuId) {
        this.shopGoodsSkuId = shopGoodsSkuId;
    }

    public String getSkuGoodsPicUrl() {
        return skuGoodsPicUrl;
    }

    public Integer getSkuValueCnt() {
        return skuValueCnt;
    }

    public String getSupSkuValue() {
        return supSkuValue;
    }

    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }
}
