/*
 * One goods picture given as a detail URL and a miniature URL, both read-only.
 */
package com.valratia.user.db.orm;

import java.io.Serializable;

public class GoodsPicNewBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String detailUrl;

    private String miniatureUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getMiniatureUrl() {
        return miniatureUrl;
    }
}
