/*
 * Holds one goods entry's id, name, number, picture URL, price and shop id as read-only values.
 * There are no setters, so the fields are filled only by deserialization, and every getter may
 * return null.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class HomeGoodsNewBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private String goodsName;

    private String goodsNo;

    private String picUrl;

    /**
     * A boxed Double, so unboxing it to double when the key was absent throws
     * NullPointerException; check for null first.
     */
    private Double price;

    private Long shopId;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getPrice() {
        return price;
    }

    public Long getShopId() {
        return shopId;
    }
}
