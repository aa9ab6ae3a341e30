/*
 * Holds one shop picture entry: a thumbnail URL, a detail image URL, and an activity link with a
 * flag saying whether that activity exists. Gson fills the fields by their keys.
 */
package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 说明：商铺信息bean----图片信息
 *
 */
public class ShopPicUrlBean implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 6374442245832840601L;
    /**
     * 店铺档案资源中 缩略图URL
     */
    @SerializedName("miniatureUrl")
    private String miniatureUrl;

    /**
     * 店铺档案资源中 详情图URL
     */
    @SerializedName("detailUrl")
    private String detailUrl;

    /**
     * 店铺档案资源中 店铺活动URL
     */
    @SerializedName("activityUrl")
    private String activityUrl;

    /**
     * 店铺档案资源中 店铺活动是否存在
     */
    @SerializedName("activityState")
    private boolean activityState;

    /**
     * Primitive boolean, so it is false when the key is absent. activityUrl may still hold a
     * value, and nothing here ties the two together.
     */
    public boolean isActivityState() {
        return activityState;
    }

    public void setActivityState(boolean activityState) {
        this.activityState = activityState;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Both image URLs are plain Strings with no check of their format.
     */
    public String getMiniatureUrl() {
        return miniatureUrl;
    }

    public void setMiniatureUrl(String miniatureUrl) {
        this.miniatureUrl = miniatureUrl;
    }

}
