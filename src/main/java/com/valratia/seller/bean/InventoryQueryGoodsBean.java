/*
 * Read-only stock line for one SKU: the goods and SKU names, a picture, the unit, an available
 * count and a total money.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class InventoryQueryGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * cntTotalMoney is a Double, so sums of it can pick up binary rounding error. usableCnt is
     * text and has to be parsed before any arithmetic.
     */
    private Double cntTotalMoney;

    private String goodsName;

    private String picUrl;

    private Integer skuId;

    private String skuName;

    private String unitName;

    private String usableCnt;

    public Double getCntTotalMoney() {
        return cntTotalMoney;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUsableCnt() {
        return usableCnt;
    }
}
