/*
 * One comment line in a live room: text, head color, head image and profile, like status and nick
 * name. When a screen builds a line itself, it fills only the four fields that have setters.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; screens also build and fill it themselves.
 */
public class LiveCommentListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String comment;

    /**
     * headColor is a string; no colour format is checked here.
     */
    private String headColor;

    /**
     * headImage and likedStatus have no setters, so a locally built line leaves them null.
     */
    private String headImage;

    private String headerProfile;

    private Integer likedStatus;

    private String nickName;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getHeadColor() {
        return headColor;
    }

    public void setHeadColor(String headColor) {
        this.headColor = headColor;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getHeaderProfile() {
        return headerProfile;
    }

    public void setHeaderProfile(String headerProfile) {
        this.headerProfile = headerProfile;
    }

    public Integer getLikedStatus() {
        return likedStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
