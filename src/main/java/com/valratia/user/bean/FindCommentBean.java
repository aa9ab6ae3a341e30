/*
 * One article comment with its replies, author nickname and header picture, time and counters.
 * ifCollect and likeNum are the only fields with setters, so the like state and count can change
 * in place after parsing while everything else stays as received.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class FindCommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long articleCommentId;

    private String comment;

    /**
     * May be null rather than empty when the answer has no replies.
     */
    private List<FindCommentReplyBean> commentReply;

    private String createTime;

    private String headerUrl;

    private Boolean ifCollect;

    private Boolean ifDel;

    private Integer likeNum;

    private String nickName;

    public Long getArticleCommentId() {
        return articleCommentId;
    }

    public String getComment() {
        return comment;
    }

    public List<FindCommentReplyBean> getCommentReply() {
        return commentReply;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public Boolean getIfCollect() {
        return ifCollect;
    }

    public void setIfCollect(Boolean ifCollect) {
        this.ifCollect = ifCollect;
    }

    public Boolean getIfDel() {
        return ifDel;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    /**
     * Stores the new total and does not add to it: going from 4 to 5 likes means setLikeNum(5).
     */
    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public String getNickName() {
        return nickName;
    }
}
