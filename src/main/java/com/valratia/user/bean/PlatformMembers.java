/*
 * Carries only a member level as a boxed Integer, so getMemberLevel() returns null when the key is
 * absent.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PlatformMembers implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer memberLevel;

    public Integer getMemberLevel() {
        return memberLevel;
    }
}
