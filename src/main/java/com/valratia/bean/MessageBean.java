/*
 * One message in a list: id, title, content, picture, type, article status, creation time, a read
 * flag, and turn type, id, url and url parameters.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MessageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String articleStatus;

    private String content;

    /**
     * createTime is a Long whose unit is not fixed here.
     */
    private Long createTime;

    private Long id;

    private String pic;

    /**
     * read is the only field with a setter, so a screen can mark a message read locally. It is a
     * Boolean and is null when missing.
     */
    private Boolean read;

    private String title;

    private Long turnId;

    private String turnType;

    private String turnUrl;

    private String type;

    /**
     * urlParams is a single string; any parsing of it is left to the reader.
     */
    private String urlParams;

    public String getArticleStatus() {
        return articleStatus;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public Long getTurnId() {
        return turnId;
    }

    public String getTurnType() {
        return turnType;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public String getType() {
        return type;
    }

    public String getUrlParams() {
        return urlParams;
    }
}
