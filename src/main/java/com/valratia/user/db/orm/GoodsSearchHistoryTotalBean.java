/*
 * Wraps the list of saved search keywords.
 */
package com.valratia.user.db.orm;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class GoodsSearchHistoryTotalBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null, not an empty list, when the JSON has no items key.
     */
    private List<GoodsSearchHistoryBean> items;

    public List<GoodsSearchHistoryBean> getItems() {
        return items;
    }
}
