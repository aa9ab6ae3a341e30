/*
 * One past search keyword; GoodsSearchHistoryTotalBean holds a list of these.
 */
package com.valratia.user.db.orm;

import java.io.Serializable;

public class GoodsSearchHistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
