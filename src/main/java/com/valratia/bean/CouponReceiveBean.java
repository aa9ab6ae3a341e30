/*
 * One coupon offered for receiving: id, amount, limit, description, start and end times, a day
 * count and a receive state, all read-only.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class CouponReceiveBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * continueDay is an Integer alongside string start and end times; any of them may be absent
     * and then reads as null.
     */
    private Integer continueDay;

    private String describe;

    private String endTime;

    private Long id;

    /**
     * limitMoney and money are Doubles that are null when missing, so unboxing them needs a check.
     */
    private Double limitMoney;

    private Double money;

    private String receiveState;

    private String startTime;

    public Integer getContinueDay() {
        return continueDay;
    }

    public String getDescribe() {
        return describe;
    }

    public String getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public Double getLimitMoney() {
        return limitMoney;
    }

    public Double getMoney() {
        return money;
    }

    public String getReceiveState() {
        return receiveState;
    }

    public String getStartTime() {
        return startTime;
    }
}
