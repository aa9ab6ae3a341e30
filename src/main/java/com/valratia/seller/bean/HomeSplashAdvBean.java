/*
 * Holds a picture reference, a jump type, a target URL, a display duration and an extra reference
 * id for one entry read from JSON by Gson, each bound to its key by @SerializedName. Getters and
 * setters only read and write fields, with no validation or defaults.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeSplashAdvBean implements Serializable {

    private static final long serialVersionUID = -516124628666368926L;
    /**
     * id : 0
     * picId : 0
     * picUrl : string
     * jumpType : 0
     * turnUrl : string
     * displayDuration : 0
     */

    @SerializedName("id")
    private Long id;
    @SerializedName("picId")
    private Long picId;
    @SerializedName("picUrl")
    private String picUrl;
    /**
     * jumpType has no range check here. Any number, or null when the key is absent, reaches
     * whoever reads it.
     */
    @SerializedName("jumpType")
    private Integer jumpType;
    @SerializedName("turnUrl")
    private String turnUrl;
    @SerializedName("displayDuration")
    private Long displayDuration;
    /**
     * refId is not in the sample payload above, so a response without it leaves the field null.
     */
    @SerializedName("refId")
    private Long refId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPicId() {
        return picId;
    }

    public void setPicId(Long picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getJumpType() {
        return jumpType;
    }

    public void setJumpType(Integer jumpType) {
        this.jumpType = jumpType;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public Long getDisplayDuration() {
        return displayDuration;
    }

    public void setDisplayDuration(Long displayDuration) {
        this.displayDuration = displayDuration;
    }

    public Long getRefId() {
        return refId;
    }

    public void setRefId(Long refId) {
        this.refId = refId;
    }
}
