/*
 * A read-only summary of bought coupons: count, amount, name, price, type and picture.
 */
package com.valratia.bean;

import java.io.Serializable;

public class BuyCouponInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * cnt is a string, while amount and price are Doubles. The Doubles are null when absent and
     * carry binary floating-point rounding.
     */
    private String cnt;

    private Double couponAmount;

    private String couponName;

    private Double couponPrice;

    private String couponType;

    private String pic;

    public String getCnt() {
        return cnt;
    }

    public Double getCouponAmount() {
        return couponAmount;
    }

    public String getCouponName() {
        return couponName;
    }

    public Double getCouponPrice() {
        return couponPrice;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getPic() {
        return pic;
    }
}
