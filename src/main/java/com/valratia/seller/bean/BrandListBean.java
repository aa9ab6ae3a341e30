package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; screens also build and fill it themselves.
 */
public class BrandListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long brandId;

    private String brandName;

    private boolean select;

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
