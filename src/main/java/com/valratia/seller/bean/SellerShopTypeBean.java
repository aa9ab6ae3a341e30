/*
 * Mutable entry holding an Integer typeId, a typeName and an Integer resId, each with a getter and
 * a setter. Nothing here links or checks the three values, and each is null until set.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SellerShopTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so unboxing it to int before setResId has run throws NullPointerException.
     */
    private Integer resId;

    private Integer typeId;

    private String typeName;

    public Integer getResId() {
        return resId;
    }

    public void setResId(Integer resId) {
        this.resId = resId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
