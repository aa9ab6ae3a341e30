/*
 * One share option in a list: an icon and a display name.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class ShareTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Integer, so an option built without setIcon holds null and unboxing it throws.
     */
    private Integer icon;

    private String name;

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
