/*
 * Read-only popup data from the server: a picture URL, a status, an article id and state, and a
 * turn type with its URL. Every field is boxed, so a key missing from the JSON reads as null, not
 * 0, and callers must check before unboxing.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PopupBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long articleId;

    private Integer articleState;

    private String pictureUrl;

    private Integer status;

    private Integer turnType;

    private String turnUrl;

    public Long getArticleId() {
        return articleId;
    }

    public Integer getArticleState() {
        return articleState;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTurnType() {
        return turnType;
    }

    public String getTurnUrl() {
        return turnUrl;
    }
}
