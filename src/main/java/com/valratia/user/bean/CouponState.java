package com.valratia.user.bean;

/**
 * Constants travel by name, so "noUsed" must keep its exact casing.
 */
public enum CouponState {
    noUsed,//未使用
    USED,//已使用
    OVERDUE//已过期
}
