/*
 * Two counts from the server, for coupons and for red packets, both Integers that are null when
 * their key is absent.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class CardCensusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer usableCoupon;

    private Integer usableRed;

    public Integer getUsableCoupon() {
        return usableCoupon;
    }

    public Integer getUsableRed() {
        return usableRed;
    }
}
