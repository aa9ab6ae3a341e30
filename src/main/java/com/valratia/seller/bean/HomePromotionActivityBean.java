/*
 * Holds one promotion activity read from JSON by Gson, with each field bound to its key through
 * @SerializedName. It is a plain mutable holder: every getter and setter only reads or writes its
 * matching field, with no checks or defaults.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomePromotionActivityBean implements Serializable {

    
    
    /**
     * Pins the serial version so that Java serialization stays compatible across builds. Changing
     * this value makes earlier serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 796815099059314995L;
    /**
     * activityId : 0
     * activityName : string
     * supId : 0
     * endTime : 0
     * picUrl : string
     * promoArea : string
     * describe : string
     * supName : string
     */

    @SerializedName("activityId")
    private Long activityId;
    @SerializedName("activityName")
    private String activityName;
    @SerializedName("supId")
    private Long supId;
    /**
     * endTime is a boxed Long, so it is null rather than 0 when the key is missing from the JSON.
     * Callers must check it before unboxing, or they get a NullPointerException.
     */
    @SerializedName("endTime")
    private Long endTime;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("promoArea")
    private String promoArea;
    @SerializedName("describe")
    private String describe;
    @SerializedName("supName")
    private String supName;
    /**
     * allDescribe does not appear in the sample payload above. Like every boxed or String field
     * here, it stays null when the response omits it.
     */
    @SerializedName("allDescribe")
    private String allDescribe;

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPromoArea() {
        return promoArea;
    }

    public void setPromoArea(String promoArea) {
        this.promoArea = promoArea;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public String getAllDescribe() {
        return allDescribe;
    }

    public void setAllDescribe(String allDescribe) {
        this.allDescribe = allDescribe;
    }
}
