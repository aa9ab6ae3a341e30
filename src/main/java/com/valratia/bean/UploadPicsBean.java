/*
 * Server reply for one uploaded picture: its id, the stored path, a uid and the URL it loads from.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class UploadPicsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so a missing id reads as 0, not null.
     */
    private long id;

    private String path;

    private String uid;

    private String url;

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }
}
