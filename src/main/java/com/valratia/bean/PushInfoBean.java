/*
 * Collects the parts of a push notification as strings: message id, content, titles, type, status,
 * article id, turn type and URL, URL parameters and user role. LauncherActivity fills one from the
 * start intent's extras and parks it in AppContext, and NavigationFragment posts it in an
 * OpenAppEvent at onStart. Every field is a String, so ids and other numeric values stay text and
 * callers parse them.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class PushInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String articleId;

    private String content;

    private String messageid;

    private String msgTitle;

    private String msgType;

    private String status;

    private String title;

    private String turnType;

    private String turnUrl;

    /**
     * Extra parameters kept as one string; nothing here splits or encodes them.
     */
    private String urlParams;

    private String userRole;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTurnType() {
        return turnType;
    }

    public void setTurnType(String turnType) {
        this.turnType = turnType;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
