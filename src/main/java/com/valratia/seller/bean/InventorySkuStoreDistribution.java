/*
 * Holds one store's stock row for a SKU, read from JSON by Gson. It uses the same keys as
 * InventoryStoreInfoBean but with Double counts and an extra type field, and its accessors only
 * read and write fields.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InventorySkuStoreDistribution implements Serializable {
    private static final long serialVersionUID = 6022541869712203953L;

    /**
     * storeId : 0
     * storeName : string
     * currentCnt : 0
     * checked : 0
     * takingCnt : 0
     * takingBeforeCnt : 0
     */

    @SerializedName("storeId")
    private Long storeId;
    @SerializedName("storeName")
    private String storeName;
    /**
     * Counts are Double, so a fractional value such as 2.5 parses here, whereas the Integer fields
     * of InventoryStoreInfoBean make Gson reject it. Moving a value from this class into that one
     * needs an explicit rounding or truncation step.
     */
    @SerializedName("currentCnt")
    private Double currentCnt;
    @SerializedName("checked")
    private Integer checked;
    @SerializedName("takingCnt")
    private Double takingCnt;
    @SerializedName("takingBeforeCnt")
    private Double takingBeforeCnt;
    /**
     * type is not in the documented keys above and is null when the response omits it.
     */
    @SerializedName("type")
    private Integer type;

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Double getCurrentCnt() {
        return currentCnt;
    }

    public void setCurrentCnt(Double currentCnt) {
        this.currentCnt = currentCnt;
    }

    public Integer getChecked() {
        return checked;
    }

    public void setChecked(Integer checked) {
        this.checked = checked;
    }

    public Double getTakingCnt() {
        return takingCnt;
    }

    public void setTakingCnt(Double takingCnt) {
        this.takingCnt = takingCnt;
    }

    public Double getTakingBeforeCnt() {
        return takingBeforeCnt;
    }

    public void setTakingBeforeCnt(Double takingBeforeCnt) {
        this.takingBeforeCnt = takingBeforeCnt;
    }
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
