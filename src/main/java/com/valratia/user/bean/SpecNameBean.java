/*
 * Read-only pair that links a SKU id to its spec value text, the same two fields that SkuValueList
 * carries.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class SpecNameBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer shopGoodsSkuId;

    private String supSkuValue;

    public Integer getShopGoodsSkuId() {
        return shopGoodsSkuId;
    }

    public String getSupSkuValue() {
        return supSkuValue;
    }
}
