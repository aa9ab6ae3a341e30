/*
 * Serializable holder with getter and setter pairs; every field stays null until its setter runs,
 * and the getters return the stored value without checks.
 */
package com.valratia.player.bean;

import java.io.Serializable;

/**
 * One chat comment in the live room: who wrote it and what.
 */
public class LiveCommentListBean implements Serializable {
    /**
     * A fixed id keeps serialized copies readable as long as the field set stays the same.
     */
    private static final long serialVersionUID = 1L;

    private String nickName;

    private String mobile;

    private String comment;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
