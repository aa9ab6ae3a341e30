/*
 * Details of one card-bag coupon: covered brand, goods and type names, two money values,
 * description, time span, state, range, supplier id and type, all read-only.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class CardBagDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each of the three Names fields is one string, not a list; any splitting is left to the
     * reader.
     */
    private String brandNames;

    /**
     * couponMoney is a String but limitMoney is a Double, so comparing the two means parsing the
     * first.
     */
    private String couponMoney;

    private String describe;

    /**
     * startTime and endTime are plain strings; any date parsing is left to the caller.
     */
    private String endTime;

    private String goodsIdNames;

    private Double limitMoney;

    private String range;

    private String simplyName;

    private String startTime;

    private String state;

    /**
     * supId is a boxed Long and stays null when its key is missing.
     */
    private Long supId;

    private String type;

    private String typeIdNames;

    public String getBrandNames() {
        return brandNames;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public String getDescribe() {
        return describe;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGoodsIdNames() {
        return goodsIdNames;
    }

    public Double getLimitMoney() {
        return limitMoney;
    }

    public String getRange() {
        return range;
    }

    public String getSimplyName() {
        return simplyName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public Long getSupId() {
        return supId;
    }

    public String getType() {
        return type;
    }

    public String getTypeIdNames() {
        return typeIdNames;
    }
}
