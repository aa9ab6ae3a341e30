/*
 * Pairs a supply SKU id with a count, serialized by Gson under the cnt and supSkuId keys; both are
 * boxed, so values left unset stay null.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerSupSkuEditBean implements Serializable{
    private static final long serialVersionUID = 7776768938733115252L;


    @SerializedName("cnt")
    private Integer cnt;

    @SerializedName("supSkuId")
    private Integer supSkuId;

    public Integer getSupSkuId() {
        return supSkuId;
    }

    public void setSupSkuId(Integer supSkuId) {
        this.supSkuId = supSkuId;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }
}
