/*
 * Pairs a supply SKU id with its supplied count and a value String, each filled by Gson from its
 * annotated key and null when that key is absent.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerSupSkuBean implements Serializable{

    private static final long serialVersionUID = 8457829694981963684L;

    @SerializedName("supSkuId")
    private Integer supSkuId;//供货编号
    @SerializedName("supSkuCnt")
    private Integer supSkuCnt;//供货数量
    /**
     * A free-form String; the bean does not interpret or validate it.
     */
    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getSupSkuId() {
        return supSkuId;
    }

    public void setSupSkuId(Integer supSkuId) {
        this.supSkuId = supSkuId;
    }

    public Integer getSupSkuCnt() {
        return supSkuCnt;
    }

    public void setSupSkuCnt(Integer supSkuCnt) {
        this.supSkuCnt = supSkuCnt;
    }
}
