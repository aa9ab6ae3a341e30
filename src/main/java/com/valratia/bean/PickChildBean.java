/*
 * Holds one pickup option of a shop as the server sends it, a delivery type and a name, both
 * read-only.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PickChildBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deliverType;

    private String name;

    public String getDeliverType() {
        return deliverType;
    }

    public String getName() {
        return name;
    }
}
