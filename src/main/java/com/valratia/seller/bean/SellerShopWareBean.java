/*
 * One shop goods entry with ids, a name, picture ids, price, reservePrice and cnt. Everything is
 * read-only except choose and cnt, which a screen can change to mark the entry and adjust its
 * count.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerShopWareBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer brandId;

    /**
     * Primitive boolean, so it defaults to false rather than null.
     */
    private boolean choose;

    /**
     * This cnt is a Long, while SellerShopGoodsSkuInfo keeps its cnt as an Integer, so moving a
     * value between them needs an explicit conversion.
     */
    private Long cnt;

    private Long goodsId;

    private String goodsName;

    /**
     * Held as a single String, so any splitting of it is left to the caller.
     */
    private String picIds;

    private Double price;

    private Double reservePrice;

    private Long shopGoodsId;

    private Long shopId;

    private Integer supId;

    public Integer getBrandId() {
        return brandId;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public Long getCnt() {
        return cnt;
    }

    public void setCnt(Long cnt) {
        this.cnt = cnt;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicIds() {
        return picIds;
    }

    public Double getPrice() {
        return price;
    }

    public Double getReservePrice() {
        return reservePrice;
    }

    public Long getShopGoodsId() {
        return shopGoodsId;
    }

    public Long getShopId() {
        return shopId;
    }

    public Integer getSupId() {
        return supId;
    }
}
