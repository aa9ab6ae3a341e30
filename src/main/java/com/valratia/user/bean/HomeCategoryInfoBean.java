/*
 * One category entry: an Integer type id, a name and a URL, each null when its key is missing.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class HomeCategoryInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer typeId;

    private String typeName;

    private String typeUrl;

    public Integer getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeUrl() {
        return typeUrl;
    }
}
