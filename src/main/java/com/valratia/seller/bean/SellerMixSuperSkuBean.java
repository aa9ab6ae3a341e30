/*
 * Holds one sku's id, name, picture, activityPrice and reservePrice.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

public class SellerMixSuperSkuBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double activityPrice;

    private String picUrl;

    private Double reservePrice;

    /**
     * skuId is an Integer while goods ids in this package are Long, so keep the types apart when
     * matching.
     */
    private Integer skuId;

    private String skuName;

    public Double getActivityPrice() {
        return activityPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getReservePrice() {
        return reservePrice;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }
}
