/*
 * Holds a supplier entry for recommendation search, as Gson maps it from JSON.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerSupRecommendSearchBean implements Serializable{
    private static final long serialVersionUID = 1620687456381497530L;
    @SerializedName("supId")
    private Integer supId;
    @SerializedName("simplyName")
    private String simplyName;
    /**
     * The JSON key is isPromo while the accessors are getPromo and setPromo; Gson reads the field,
     * so renaming the accessors leaves the key unchanged, but editing the key string changes it.
     */
    @SerializedName("isPromo")
    private Boolean isPromo;

    public Integer getSupId() {
        return supId;
    }

    public void setSupId(Integer supId) {
        this.supId = supId;
    }

    public String getSimplyName() {
        return simplyName;
    }

    public void setSimplyName(String simplyName) {
        this.simplyName = simplyName;
    }

    public Boolean getPromo() {
        return isPromo;
    }

    public void setPromo(Boolean promo) {
        isPromo = promo;
    }
}
