/*
 * Carries one string, no, that can only be read through its getter; nothing here writes it, so it
 * stays null until deserialization fills it.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerRechargePrepareBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String no;

    public String getNo() {
        return no;
    }
}
