/*
 * Read-only record of one goods with a picture url, goods and brand names, a min and max price,
 * and ids. brandId and supId are Strings here while goodsId and shopId are Longs, so passing them
 * to beans that keep brand or sup ids as numbers needs parsing.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class UploadCommodityPicturesBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String brandId;

    private String brandName;

    private Long goodsId;

    private String goodsName;

    /**
     * maxPrice and minPrice are separate boxed Doubles; either may be null, and nothing here
     * checks that min is not above max.
     */
    private Double maxPrice;

    private Double minPrice;

    private String picUrl;

    private Long shopId;

    private String supId;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getSupId() {
        return supId;
    }
}
