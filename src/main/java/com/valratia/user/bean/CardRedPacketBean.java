/*
 * Carries the same fields as CardCouponBean plus a type string. The two classes share no
 * supertype, so code that handles both must read each one separately.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class CardRedPacketBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String couponMoney;

    private String describe;

    private String endTime;

    private Long id;

    private Double limitMoney;

    private String sourceName;

    private String startTime;

    private String state;

    private String type;

    public String getCouponMoney() {
        return couponMoney;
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

    public String getSourceName() {
        return sourceName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }
}
