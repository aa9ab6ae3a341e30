/*
 * Read-only goods entry that carries both a regular price and a spike price, with the spike id and
 * status beside the goods and shop ids. All fields are boxed, so any of them may be null.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class HomeSpikeGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private String picUrl;

    private Double price;

    private Long shopId;

    private Long spikeId;

    private Double spikePrice;

    /**
     * An Integer code whose values are not defined here; compare it with equals or a null-safe
     * check rather than by unboxing.
     */
    private Integer spikeStatus;

    public Long getGoodsId() {
        return goodsId;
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

    public Long getSpikeId() {
        return spikeId;
    }

    public Double getSpikePrice() {
        return spikePrice;
    }

    public Integer getSpikeStatus() {
        return spikeStatus;
    }
}
