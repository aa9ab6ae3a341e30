/*
 * One article row: id, state, cover picture and title, all boxed or String, so a key missing from
 * the answer leaves null.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class ArticleListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long articleId;

    private Integer articleState;

    private String coverUrl;

    private String title;

    public Long getArticleId() {
        return articleId;
    }

    public Integer getArticleState() {
        return articleState;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }
}
