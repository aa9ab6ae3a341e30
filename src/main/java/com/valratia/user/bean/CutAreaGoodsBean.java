/*
 * One bargain-area goods: ids, picture, original and lowest price, and a member status code. All
 * fields are read-only and boxed. id is an Integer while goodsId and shopId are Longs, so they
 * cannot be mixed without conversion.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class CutAreaGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer customerActivityStatus;

    private Long goodsId;

    private String goodsName;

    private Integer id;

    private Long shopId;

    private String picUrl;

    /**
     * price and lowestPrice may each be null; for example, a gap such as 99.0 - 59.0 = 40.0 can
     * only be computed after both are checked.
     */
    private Double price;

    private Double lowestPrice;

    /** The member's own bargain price (the member's bargain list only). */
    private Double currentPrice;

    public Integer getCustomerActivityStatus() {
        return customerActivityStatus;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Integer getId() {
        return id;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getPrice() {
        return price;
    }

    public Double getLowestPrice() {
        return lowestPrice;
    }

    public Double getCurrentPrice() {
        return currentPrice;
    }
}
