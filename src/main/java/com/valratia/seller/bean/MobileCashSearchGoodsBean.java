/*
 * Read-only search result for one goods item: goods and shop ids, name, price, picture, unit, a
 * sales text and a list of SKU values.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MobileCashSearchGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private String goodsName;

    /**
     * goodsPrice is a Double that is null when not supplied. sales is text and must be parsed
     * before any arithmetic.
     */
    private Double goodsPrice;

    private String picUrl;

    private String sales;

    private Long shopId;

    /**
     * skuValues is null, not empty, when not supplied, so check it before joining or iterating.
     */
    private List<String> skuValues;

    private String unitName;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSales() {
        return sales;
    }

    public Long getShopId() {
        return shopId;
    }

    public List<String> getSkuValues() {
        return skuValues;
    }

    public String getUnitName() {
        return unitName;
    }
}
