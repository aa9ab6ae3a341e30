/*
 * City entry whose adcode and name are read-only; the select flag is the only field that can
 * change.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

public class LiveCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String adcode;

    private String name;

    /**
     * A primitive boolean, so it is false until setSelect is called.
     */
    private boolean select;

    public String getAdcode() {
        return adcode;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
