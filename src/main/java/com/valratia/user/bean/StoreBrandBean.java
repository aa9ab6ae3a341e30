/*
 * A brand as an id plus a display name. Both can be read and written, so screens can also build
 * entries of their own.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; screens also build and fill it themselves.
 */
public class StoreBrandBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so an entry that a screen builds can carry a name while its id stays null.
     */
    private Integer brandId;

    private String brandName;

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
