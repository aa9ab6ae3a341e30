/*
 * Read-only record of one account entry: balance, money and shouldRepay are Doubles, start and end
 * times are Longs, and name, repayState, supMobile and pandingOrder are strings.
 * WhiteBarListTotalBean carries a list of these, and every boxed amount may be null when formatted
 * or added.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerWhiteBarBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Double holds binary fractions, so summing amounts can show rounding in the last digit; for
     * example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private Double balance;

    private Long endTime;

    private Long id;

    private Double money;

    private String name;

    private String pandingOrder;

    private String repayState;

    private Double shouldRepay;

    private Long startTime;

    private String supMobile;

    public Double getBalance() {
        return balance;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public Double getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getPandingOrder() {
        return pandingOrder;
    }

    public String getRepayState() {
        return repayState;
    }

    public Double getShouldRepay() {
        return shouldRepay;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getSupMobile() {
        return supMobile;
    }
}
