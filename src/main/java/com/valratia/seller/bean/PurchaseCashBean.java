/*
 * Carries the strings returned after a purchase step: an order number, a mobile value and a
 * messageNo, all read-only after parsing.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PurchaseCashBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String messageNo;

    private String mobile;

    private String orderNo;

    public String getMessageNo() {
        return messageNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
