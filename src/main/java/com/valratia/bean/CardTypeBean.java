/*
 * A card type entry: an idx string and a name, read-only.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class CardTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * idx is text, not a number.
     */
    private String idx;

    private String name;

    public String getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }
}
