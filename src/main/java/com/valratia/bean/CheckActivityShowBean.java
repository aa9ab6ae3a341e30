/*
 * An Integer status and a url from the server; status is null rather than 0 when its key is
 * missing.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class CheckActivityShowBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer status;

    private String url;

    public Integer getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
