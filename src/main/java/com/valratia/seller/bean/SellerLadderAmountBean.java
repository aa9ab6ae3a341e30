/*
 * Holds one quantity tier: a minNum to maxNum range and its extendPrice. Getters and setters let a
 * screen build tiers.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SellerLadderAmountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double extendPrice;

    /**
     * The setters take any Integer, including null, and never compare minNum with maxNum, so
     * ordering and overlap between tiers are up to the caller.
     */
    private Integer maxNum;

    private Integer minNum;

    public Double getExtendPrice() {
        return extendPrice;
    }

    public void setExtendPrice(Double extendPrice) {
        this.extendPrice = extendPrice;
    }

    public Integer getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    public Integer getMinNum() {
        return minNum;
    }

    public void setMinNum(Integer minNum) {
        this.minNum = minNum;
    }
}
