/*
 * Holds one entry of a detail list: amount, type, order number, creation time and a description
 * under the key decribe.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerGoldDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * amount is a string, so summing entries requires parsing each one, and a null amount must be
     * skipped first.
     */
    private String amount;

    private String createTime;

    private String decribe;

    private String orderNo;

    private String type;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDecribe() {
        return decribe;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getType() {
        return type;
    }
}
