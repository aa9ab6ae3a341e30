/*
 * Holds a selectable entry with an Integer id and a name; choose is the only field with a setter.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerHomeSortBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts false unless the answer sets it, and a screen flips it through setChoose.
     */
    private boolean choose;

    private Integer id;

    private String name;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
