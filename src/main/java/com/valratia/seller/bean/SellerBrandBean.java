/*
 * Holds a brand's Integer id and its name, read-only after parsing.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerBrandBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer brandId;

    private String brandName;

    public Integer getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
