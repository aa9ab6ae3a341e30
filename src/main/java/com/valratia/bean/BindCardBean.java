/*
 * One card-binding result from the server, with card code, id, sub-account number and member code
 * as strings and a numeric status.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class BindCardBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cardCode;

    private String id;

    /**
     * status is an Integer and is null when the key is missing, so compare it with equals or check
     * for null before unboxing.
     */
    private Integer status;

    private String subAcctNo;

    private String tranNetMemberCode;

    public String getCardCode() {
        return cardCode;
    }

    public String getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSubAcctNo() {
        return subAcctNo;
    }

    public String getTranNetMemberCode() {
        return tranNetMemberCode;
    }
}
