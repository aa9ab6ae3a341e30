/*
 * Mutable pair of a name and a type, both strings with a getter and a setter; nothing here checks
 * either value or keeps them consistent.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class EvaluateContentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
