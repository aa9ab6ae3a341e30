/*
 * Holds two counts, all refunds and successful ones, both as Strings, so Integer.parseInt is
 * needed before comparing or adding them.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class RefundTotalBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String refundsCount;

    private String successCount;

    public String getRefundsCount() {
        return refundsCount;
    }

    public String getSuccessCount() {
        return successCount;
    }
}
