/*
 * Describes one activity entry for a goods item: ids, names, picture, lowest price, sale and stock
 * figures, and an activityStatus code.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerCutActivityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * activityStatus is an Integer and may be null, so a switch on it must check first to avoid an
     * unboxing exception.
     */
    private Integer activityStatus;

    private Long goodsId;

    private String goodsName;

    private Long id;

    private Double lowestPrice;

    private String pictureUrl;

    /**
     * saleNum and totalStockNum are strings while lowestPrice is a Double, so each needs different
     * handling when shown or compared.
     */
    private String saleNum;

    private Long shopId;

    private String skuName;

    private String totalStockNum;

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Long getId() {
        return id;
    }

    public Double getLowestPrice() {
        return lowestPrice;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getTotalStockNum() {
        return totalStockNum;
    }
}
