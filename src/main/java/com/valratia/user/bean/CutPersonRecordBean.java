/*
 * Holds one record that Gson reads from JSON: id, bargainCustomerId, memberId, bargainPrice,
 * picUrl and memberMobile, each reachable through a getter and setter.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CutPersonRecordBean implements Serializable {
    /**
     * Fixed version id that Java serialization checks when a stored record is read back.
     */
    private static final long serialVersionUID = 4881572435420210202L;
    @SerializedName("id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBargainCustomerId() {
        return bargainCustomerId;
    }

    public void setBargainCustomerId(Long bargainCustomerId) {
        this.bargainCustomerId = bargainCustomerId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Returns the Double object, which is null when bargainPrice was absent; unboxing that null
     * into a double throws NullPointerException.
     */
    public Double getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(Double bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    @SerializedName("bargainCustomerId")
    private Long bargainCustomerId;
    @SerializedName("memberId")
    private Long memberId;
    @SerializedName("bargainPrice")
    private Double bargainPrice;
    @SerializedName("picUrl")
    private String picUrl;

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }

    /**
     * Stored as a String, so leading zeros and a plus sign are kept, which a numeric type would
     * drop.
     */
    @SerializedName("memberMobile")
    private String memberMobile;
}
