/*
 * Carries a balance and two order counts read from JSON by Gson through @SerializedName, exposed
 * by plain getters and setters.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeSaleBean implements Serializable {
    private static final long serialVersionUID = 6839161803190144339L;
    /**
     * balance : 0
     * undeliverOrderCount : 0
     * refundOrderCount : 0
     */

    @SerializedName("balance")
    private Double balance;
    /**
     * Both counts are boxed Integer, so a missing key leaves null. Unboxing into an int throws
     * NullPointerException unless null is checked first.
     */
    @SerializedName("undeliverOrderCount")
    private Integer undeliverOrderCount;
    @SerializedName("refundOrderCount")
    private Integer refundOrderCount;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Integer getUndeliverOrderCount() {
        return undeliverOrderCount;
    }

    public void setUndeliverOrderCount(Integer undeliverOrderCount) {
        this.undeliverOrderCount = undeliverOrderCount;
    }

    public Integer getRefundOrderCount() {
        return refundOrderCount;
    }

    public void setRefundOrderCount(Integer refundOrderCount) {
        this.refundOrderCount = refundOrderCount;
    }
}
