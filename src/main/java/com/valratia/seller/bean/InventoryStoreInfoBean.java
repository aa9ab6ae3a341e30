/*
 * Holds one store's stock row nested in the distributions list of InventoryGoodsInfoBean, bound to
 * JSON keys by Gson through @SerializedName, with whole-number counts.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InventoryStoreInfoBean implements Serializable {
    private static final long serialVersionUID = 6138246063803941855L;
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
     * Counts are boxed Integer, so a missing key leaves null. A fractional JSON number such as 3.5
     * makes the Gson parse fail with JsonSyntaxException instead of truncating to 3.
     */
    @SerializedName("currentCnt")
    private Integer currentCnt;
    /**
     * checked is numeric rather than boolean, so callers compare its value and must handle null.
     */
    @SerializedName("checked")
    private Integer checked;
    @SerializedName("takingCnt")
    private Integer takingCnt;
    @SerializedName("takingBeforeCnt")
    private Integer takingBeforeCnt;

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

    public Integer getCurrentCnt() {
        return currentCnt;
    }

    public void setCurrentCnt(Integer currentCnt) {
        this.currentCnt = currentCnt;
    }

    public Integer getChecked() {
        return checked;
    }

    public void setChecked(Integer checked) {
        this.checked = checked;
    }

    public Integer getTakingCnt() {
        return takingCnt;
    }

    public void setTakingCnt(Integer takingCnt) {
        this.takingCnt = takingCnt;
    }

    public Integer getTakingBeforeCnt() {
        return takingBeforeCnt;
    }

    public void setTakingBeforeCnt(Integer takingBeforeCnt) {
        this.takingBeforeCnt = takingBeforeCnt;
    }
}
