/*
 * One brand: an Integer id, a name and a picture URL, each null when its key is absent.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class HomeBrandBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer brandId;

    private String brandName;

    private String brandPicUrl;

    public Integer getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandPicUrl() {
        return brandPicUrl;
    }
}
