/*
 * Holds one activity search hit as an id and a title, both strings.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SearchActivityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
