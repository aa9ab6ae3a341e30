/*
 * Full article detail: text, cover, counters, linked goods, share link, status and title.
 * ifCollect and likeNum are the only fields with setters, so the like state can be updated in
 * place without a new answer. Counters come in mixed types, with commentNum and likeNum as
 * Integers and viewCount as a String.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class FindDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long articleId;

    private Integer commentNum;

    private String createTime;

    private String detail;

    /**
     * Items of type ArticleGoodsBean; null rather than empty when absent.
     */
    private List<ArticleGoodsBean> goodsList;

    private Boolean ifCollect;

    private Integer likeNum;

    private String picUrl;

    private String shareUrl;

    private String status;

    private String title;

    /**
     * A String, unlike the Integer counters, so it must be parsed before any arithmetic.
     */
    private String viewCount;

    public Long getArticleId() {
        return articleId;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetail() {
        return detail;
    }

    public List<ArticleGoodsBean> getGoodsList() {
        return goodsList;
    }

    public Boolean getIfCollect() {
        return ifCollect;
    }

    public void setIfCollect(Boolean ifCollect) {
        this.ifCollect = ifCollect;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getViewCount() {
        return viewCount;
    }
}
