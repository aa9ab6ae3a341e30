/*
 * One payment option: display text, a value key, an account balance and a countdown, all read-only
 * and possibly null.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PayTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double balance;

    /**
     * An Integer countdown whose unit is not given here; unboxing it when null throws
     * NullPointerException.
     */
    private Integer payCountdown;

    private String text;

    private String value;

    public Double getBalance() {
        return balance;
    }

    public Integer getPayCountdown() {
        return payCountdown;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
