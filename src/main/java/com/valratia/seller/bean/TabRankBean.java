/*
 * Tab entry whose name and type are fixed by the constructor. select is the only mutable field; it
 * starts as false and changes only through setSelect.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

public class TabRankBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    private boolean select;

    private String type;

    public TabRankBean(String name, String type) {
        this.name = name;
        this.type = type;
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

    public String getType() {
        return type;
    }
}
