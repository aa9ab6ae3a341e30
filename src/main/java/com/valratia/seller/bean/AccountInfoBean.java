package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class AccountInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accountNumber;

    private String id;

    private boolean select;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
