/*
 * Read-only record of one activity entry for a shop goods: ids, goods name and picture, an
 * activity time string, and spike number, price and sales all kept as strings. Only spikeStatus is
 * numeric, so numeric use of the other values needs parsing, which fails on null or non-numeric
 * text.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerSpikeActivityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String activityTime;

    private Long goodsId;

    private String goodsName;

    private String goodsPic;

    private Long id;

    private Long shopId;

    private String spikeNum;

    private String spikePrice;

    private String spikeSales;

    /**
     * Boxed, so it may be null; comparing it with == against an int unboxes it and then throws.
     */
    private Integer spikeStatus;

    public String getActivityTime() {
        return activityTime;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public Long getId() {
        return id;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getSpikeNum() {
        return spikeNum;
    }

    public String getSpikePrice() {
        return spikePrice;
    }

    public String getSpikeSales() {
        return spikeSales;
    }

    public Integer getSpikeStatus() {
        return spikeStatus;
    }
}
