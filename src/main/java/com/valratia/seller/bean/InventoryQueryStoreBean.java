/*
 * Store entry with an id, a name and a select flag. All three have setters, so instances can be
 * built in code as well as filled from elsewhere.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; screens also build and fill it themselves.
 */
public class InventoryQueryStoreBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * A primitive boolean, so it is false until set and never null; changing it leaves id and
     * storeName untouched.
     */
    private boolean select;

    private String storeName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
