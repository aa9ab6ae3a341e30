/*
 * Read-only idCode, memberName and mobile, all strings. There are no setters, so any field may be
 * null when it is not supplied.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MemberSubAccountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String idCode;

    private String memberName;

    private String mobile;

    public String getIdCode() {
        return idCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }
}
