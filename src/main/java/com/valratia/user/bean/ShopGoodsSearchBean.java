/*
 * One goods hit from a shop search, carrying goods and brand ids, name, price, picture and sales.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class ShopGoodsSearchBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long brandId;

    private Long goodsId;

    private String goodsName;

    private Double goodsPrice;

    private String picUrl;

    /**
     * sales is a String while goodsPrice is a Double, so sorting by sales needs parsing first, and
     * both may be null.
     */
    private String sales;

    public Long getBrandId() {
        return brandId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSales() {
        return sales;
    }
}
