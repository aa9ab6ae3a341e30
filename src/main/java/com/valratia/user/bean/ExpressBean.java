/*
 * Freight for one shop or supplier: an amount, a mail flag and the shopId and supId it belongs to.
 * Both the amount and the flag may be null, so guard any unboxing.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class ExpressBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double freight;

    private Boolean mail;

    private Long shopId;

    private Long supId;

    public Double getFreight() {
        return freight;
    }

    public Boolean getMail() {
        return mail;
    }

    public Long getShopId() {
        return shopId;
    }

    public Long getSupId() {
        return supId;
    }
}
