/*
 * Person entry with a realName, a userId and a select flag. All three have setters, so instances
 * can be built in code as well as filled from elsewhere.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; screens also build and fill it themselves.
 */
public class MobileCashSalerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String realName;

    /**
     * A primitive boolean, so select is false on a new instance and never null.
     */
    private boolean select;

    private Integer userId;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
