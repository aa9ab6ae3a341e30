/*
 * Pairs a status code with its text, both strings set once by the constructor in that order; there
 * are no setters.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

public class MobileCashOrderStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;

    private String text;

    public MobileCashOrderStatusBean(String status, String text) {
        this.status = status;
        this.text = text;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
