/*
 * Read-only record of one flash-sale goods item: the goods, shop and sale ids, the name, the
 * picture and two prices.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class SpikeGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private String goodsName;

    private String picUrl;

    /**
     * Both prices are Strings, so they are shown exactly as received and must be parsed before any
     * comparison or sum.
     */
    private String price;

    private Long shopId;

    private Long spikeId;

    private String spikePrice;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public Long getShopId() {
        return shopId;
    }

    public Long getSpikeId() {
        return spikeId;
    }

    public String getSpikePrice() {
        return spikePrice;
    }
}
