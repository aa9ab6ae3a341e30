/*
 * An article type as an id and name pair; both may be null when their keys are absent.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class FindTypeInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long articleTypeId;

    private String articleTypeName;

    public Long getArticleTypeId() {
        return articleTypeId;
    }

    public String getArticleTypeName() {
        return articleTypeName;
    }
}
