/*
 * Wraps the list of store category levels that comes back in a single answer.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class StoreBrandAndLevelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the answer has no levels key, so callers must check it before iterating.
     */
    private List<StoreCategoryBean> levels;

    public List<StoreCategoryBean> getLevels() {
        return levels;
    }
}
