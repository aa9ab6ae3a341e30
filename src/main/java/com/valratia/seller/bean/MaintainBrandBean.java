/*
 * Read-only brand id and name. id is a Long that is null when it is not supplied, and unboxing it
 * to long then throws.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MaintainBrandBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
