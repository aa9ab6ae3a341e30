/*
 * Wraps a single refund amount with a getter and a setter.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * What the chosen goods of an order give back (refund_money_new).
 */
public class RefundsMoneyBean implements Serializable {

    /**
     * Boxed and null until set or filled; unboxing null throws NullPointerException.
     */
    private Double refundMoney;

    public Double getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(Double refundMoney) {
        this.refundMoney = refundMoney;
    }
}
