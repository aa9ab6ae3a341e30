/*
 * Request body for an upload, carrying one picture as a base64 string set through setBase64.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; screens also build and fill it themselves.
 */
public class UploadPicsRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String base64;

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
