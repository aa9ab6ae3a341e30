/*
 * Gson reads a member's profile text, order counts by stage, score, coupon and collect counts, a
 * share flag and a barcode URL from one JSON object into these fields, which sit one per line with
 * their @SerializedName and are only read and written by the accessors.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberPersonInfoBean implements Serializable {

    /**
     * Pinned UID; changing it stops Java deserialization of instances written with the old value.
     */
    private static final long serialVersionUID = -4804176995067870185L;
    /**
     * Kept as a String, so the number is stored as text and any leading plus sign or zeros stay
     * intact.
     */
    @SerializedName("mobile") private String mobile;
    @SerializedName("nickName") private String nickName;
    /**
     * birthDate and gender are plain strings; the bean parses neither and checks no format.
     */
    @SerializedName("birthDate") private String birthDate;
    @SerializedName("gender") private String gender;
    @SerializedName("headerProfile") private String headerProfile;
    /**
     * The five order counters shipping, receipting, evaluating, paying and saleReturn are boxed
     * Integer and each is null when its key is absent, so adding them needs null checks first;
     * e.g. 2 + a null counter throws NullPointerException on unboxing.
     */
    @SerializedName("shipping") private Integer shipping;
    @SerializedName("receipting") private Integer receipting;
    @SerializedName("evaluating") private Integer evaluating;
    @SerializedName("paying") private Integer paying;
    @SerializedName("saleReturn") private Integer saleReturn;
    /**
     * score, couponCnt and collectCnt follow the same rule: null when missing, and no check stops
     * negative values.
     */
    @SerializedName("score") private Integer score;
    @SerializedName("couponCnt") private Integer couponCnt;
    @SerializedName("collectCnt") private Integer collectCnt;
    /**
     * Boxed Boolean: true, false, or null when onShare is not sent.
     */
    @SerializedName("onShare") private Boolean onShare;
    @SerializedName("barcodeUrl") private String barcodeUrl;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeaderProfile() {
        return headerProfile;
    }

    public void setHeaderProfile(String headerProfile) {
        this.headerProfile = headerProfile;
    }

    public Integer getShipping() {
        return shipping;
    }

    public void setShipping(Integer shipping) {
        this.shipping = shipping;
    }

    public Integer getReceipting() {
        return receipting;
    }

    public void setReceipting(Integer receipting) {
        this.receipting = receipting;
    }

    public Integer getEvaluating() {
        return evaluating;
    }

    public void setEvaluating(Integer evaluating) {
        this.evaluating = evaluating;
    }

    public Integer getPaying() {
        return paying;
    }

    public void setPaying(Integer paying) {
        this.paying = paying;
    }

    public Integer getSaleReturn() {
        return saleReturn;
    }

    public void setSaleReturn(Integer saleReturn) {
        this.saleReturn = saleReturn;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getCouponCnt() {
        return couponCnt;
    }

    public void setCouponCnt(Integer couponCnt) {
        this.couponCnt = couponCnt;
    }

    public Integer getCollectCnt() {
        return collectCnt;
    }

    public void setCollectCnt(Integer collectCnt) {
        this.collectCnt = collectCnt;
    }

    public Boolean getOnShare() {
        return onShare;
    }

    public void setOnShare(Boolean onShare) {
        this.onShare = onShare;
    }

    public String getBarcodeUrl() {
        return barcodeUrl;
    }

    public void setBarcodeUrl(String barcodeUrl) {
        this.barcodeUrl = barcodeUrl;
    }
}
