/*
 * Read-only holder for one goods linked to an article, the item type of FindDetailBean's goods
 * list. It has no setters, so only reflection-based parsing or deserialization fills it, and being
 * Serializable it can travel in a Bundle.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class ArticleGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private String goodsName;

    private String goodsNo;

    private String goodsPicUrl;

    /**
     * The price is kept as a String, unlike the Double prices of other beans, so it must be parsed
     * before any arithmetic.
     */
    private String goodsPrice;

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

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public Long getShopId() {
        return shopId;
    }
}
