/*
 * A message and a value string from the server, both read-only; either is null when its JSON key
 * is missing.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class BankAllBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String aprShowmsg;

    private String aprValue;

    public String getAprShowmsg() {
        return aprShowmsg;
    }

    public String getAprValue() {
        return aprValue;
    }
}
