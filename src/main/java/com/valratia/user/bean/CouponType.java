/*
 * Four coupon kinds; reordering the constants changes each ordinal() value.
 */
package com.valratia.user.bean;

public enum CouponType {
    REDPACKET,
    COUPON,
    GOODSCOUPON,//商品兑换券
    ALL;
}
