/*
 * Carries a reminder's id and its on/off state, mapped by Gson from the remindState and remindId
 * keys; both are boxed, so either is null when its key is absent.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerSpecialGoodsRemindBean implements Serializable{
    private static final long serialVersionUID = 1307180632763413435L;
    @SerializedName("remindState")
    private Boolean remindState;
    @SerializedName("remindId")
    private Integer remindId;

    public Boolean getRemindState() {
        return remindState;
    }

    public void setRemindState(Boolean remindState) {
        this.remindState = remindState;
    }

    public Integer getRemindId() {
        return remindId;
    }

    public void setRemindId(Integer remindId) {
        this.remindId = remindId;
    }
}
