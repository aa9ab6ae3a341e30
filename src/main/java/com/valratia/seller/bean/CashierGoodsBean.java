/*
 * Holds one goods line. The barcode, names, unit, price, stock and SKU id are read-only, while
 * only the count and the total can be rewritten afterwards.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class CashierGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String barcodeId;

    /**
     * cnt is an Integer, so it stays null until it is set, and unboxing it to int then throws a
     * NullPointerException.
     */
    private Integer cnt;

    private String goodsName;

    /**
     * price and total are Doubles, and setTotal stores whatever value it is given; nothing here
     * recomputes total from price and cnt.
     */
    private Double price;

    private Integer shopSkuId;

    private String skuName;

    private Integer stock;

    private Double total;

    private String unit;

    public String getBarcodeId() {
        return barcodeId;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public Integer getStock() {
        return stock;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getUnit() {
        return unit;
    }
}
