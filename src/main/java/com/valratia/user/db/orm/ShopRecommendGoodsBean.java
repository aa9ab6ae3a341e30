/*
 * Read-only entry for one recommended goods item: its id, number, name, price and picture URL.
 */
package com.valratia.user.db.orm;

import java.io.Serializable;

public class ShopRecommendGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String detailUrl;

    private Long goodsId;

    private String goodsName;

    private String goodsNo;

    /**
     * The price is a String and is shown as received; it must be parsed before comparing or
     * summing.
     */
    private String goodsPrice;

    public String getDetailUrl() {
        return detailUrl;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }
}
