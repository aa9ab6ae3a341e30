/*
 * Read-only record of a supId, a supName and a usableCoin. usableCoin is text rather than a
 * number, so it must be parsed before any arithmetic.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class GoldSupBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long supId;

    private String supName;

    private String usableCoin;

    public Long getSupId() {
        return supId;
    }

    public String getSupName() {
        return supName;
    }

    public String getUsableCoin() {
        return usableCoin;
    }
}
