/*
 * Read-only holder of one goods entry: with private fields and no setters, the values come only
 * from parsing.
 */
package com.valratia.player.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class LiveGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed types, so a key missing from the JSON leaves null; goodsId, price and reservePrice
     * must be checked before unboxing.
     */
    private Long goodsId;

    private String goodsName;

    private String idx;

    private String picUrl;

    private Double price;

    private Double reservePrice;

    private String supId;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIdx() {
        return idx;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getPrice() {
        return price;
    }

    public Double getReservePrice() {
        return reservePrice;
    }

    public String getSupId() {
        return supId;
    }
}
