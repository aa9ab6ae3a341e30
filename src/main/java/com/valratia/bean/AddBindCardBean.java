/*
 * Carries five read-only strings from the server: two URL-named fields, an orig value, a sign and
 * a submit URL.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class AddBindCardBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String notifyurl;

    private String orig;

    private String returnurl;

    /**
     * The value is kept as received; nothing here builds or checks it.
     */
    private String sign;

    private String submitUrl;

    public String getNotifyurl() {
        return notifyurl;
    }

    public String getOrig() {
        return orig;
    }

    public String getReturnurl() {
        return returnurl;
    }

    public String getSign() {
        return sign;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }
}
