/*
 * Carries an id, a num and a supId through setters only, with no getters, so the values are read
 * back only by code that reads the fields directly.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class CombinationSaveOrderParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;

    private Integer num;

    private Long supId;

    public void setId(Long id) {
        this.id = id;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }
}
