/*
 * A member id and mobile pair from the server; memberId is a boxed Long that is null if absent.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class ContactMemberBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long memberId;

    private String mobile;

    public Long getMemberId() {
        return memberId;
    }

    public String getMobile() {
        return mobile;
    }
}
