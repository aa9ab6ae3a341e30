/*
 * collectState is a primitive boolean, so a missing key reads as false, while the boxed collectNum
 * reads as null.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class FindPraiseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer collectNum;

    private boolean collectState;

    public Integer getCollectNum() {
        return collectNum;
    }

    public boolean getCollectState() {
        return collectState;
    }
}
