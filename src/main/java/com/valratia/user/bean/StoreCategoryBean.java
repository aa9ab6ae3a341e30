/*
 * A store category with an id, a level and oneName; StoreBrandAndLevelBean holds a list of these.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class StoreCategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * level has a setter but no getter, so it can be sent out but cannot be read back through this
     * class.
     */
    private Integer level;

    private String oneName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getOneName() {
        return oneName;
    }

    public void setOneName(String oneName) {
        this.oneName = oneName;
    }
}
