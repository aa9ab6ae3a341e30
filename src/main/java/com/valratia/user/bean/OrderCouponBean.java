/*
 * Mutable pair of a coupon id and a coupon money amount; both fields are boxed and stay null until
 * set.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; screens also build and fill it themselves.
 */
public class OrderCouponBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so unboxing an unset value throws NullPointerException.
     */
    private Double couponMoney;

    private Long id;

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
