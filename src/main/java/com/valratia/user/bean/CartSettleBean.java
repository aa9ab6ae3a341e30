/*
 * Mutable pair of a hide flag and a cart total. hide starts as false, while totalPrice stays null
 * until setTotalPrice is called, so readers must check it before unboxing.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class CartSettleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean hide;

    private Double totalPrice;

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
