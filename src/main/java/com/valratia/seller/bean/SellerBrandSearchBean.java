/*
 * Describes one brand search result with brand, shop and sup ids, a status string and two counts,
 * haveCnt and sumCnt.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerBrandSearchBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer brandId;

    private String brandName;

    /**
     * Both counts are Integer objects and may be null.
     */
    private Integer haveCnt;

    private Long shopId;

    private String status;

    private Integer sumCnt;

    private Integer supId;

    private String supName;

    /**
     * A primitive boolean named type, read through getType rather than isType; it is false
     * whenever the answer leaves the key out.
     */
    private boolean type;

    public Integer getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public Integer getHaveCnt() {
        return haveCnt;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getStatus() {
        return status;
    }

    public Integer getSumCnt() {
        return sumCnt;
    }

    public Integer getSupId() {
        return supId;
    }

    public String getSupName() {
        return supName;
    }

    public boolean getType() {
        return type;
    }
}
