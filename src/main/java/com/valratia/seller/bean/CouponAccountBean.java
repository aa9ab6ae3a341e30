/*
 * Holds a single phone string that can be set and read back; it stays null until setPhone is
 * called.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class CouponAccountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
