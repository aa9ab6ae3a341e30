/*
 * One sku row of a shop goods. The id, name, price and reservePrice are read-only, while the
 * choose flag, the cnt count and spikeNum/spikePrice can be set, so a screen can mark the row and
 * enter its own values on it.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

public class SellerShopGoodsSkuInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive boolean, so a new row starts as false rather than null.
     */
    private boolean choose;

    private Integer cnt;

    private Double price;

    private Double reservePrice;

    private Long skuId;

    private String skuName;

    /**
     * spikeNum and spikePrice are boxed and null until set; unboxing an unset one to int or double
     * throws NullPointerException.
     */
    private Integer spikeNum;

    private Double spikePrice;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public Double getPrice() {
        return price;
    }

    public Double getReservePrice() {
        return reservePrice;
    }

    public Long getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public Integer getSpikeNum() {
        return spikeNum;
    }

    public void setSpikeNum(Integer spikeNum) {
        this.spikeNum = spikeNum;
    }

    public Double getSpikePrice() {
        return spikePrice;
    }

    public void setSpikePrice(Double spikePrice) {
        this.spikePrice = spikePrice;
    }
}
