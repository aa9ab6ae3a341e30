/*
 * One bank search result with two bank codes and a long name.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class OpeningBankSearchBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both codes are strings, so leading zeros are kept.
     */
    private String bankBnkcode;

    private String bankDreccode;

    private String bankLname;

    public String getBankBnkcode() {
        return bankBnkcode;
    }

    public String getBankDreccode() {
        return bankDreccode;
    }

    public String getBankLname() {
        return bankLname;
    }
}
