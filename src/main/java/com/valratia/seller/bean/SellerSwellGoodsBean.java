/*
 * Record of a goods entry with coupon, shop and sup details: names, price, money and cnt are
 * strings, and several times are Longs. Only countTime, remindId and time have setters, so a
 * screen can overwrite those three on an entry it already holds while everything else stays as
 * received.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerSwellGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String, like price and money, so any arithmetic on it needs parsing first.
     */
    private String cnt;

    /**
     * One of the three settable fields; the other Long times beside it can only be read.
     */
    private Long countTime;

    private Long couponId;

    private String couponType;

    /**
     * Boxed Long that is null when absent, so subtracting it from another time unboxes it and can
     * throw.
     */
    private Long currentTime;

    private String distanceText;

    private Long formatConditionStartTime;

    private String goodsName;

    private String money;

    private String pic;

    private String price;

    /**
     * Settable Integer that is null until a value is stored in it.
     */
    private Integer remindId;

    private Long shopId;

    private String shopName;

    private Long supId;

    private String supName;

    /**
     * Settable, so once setTime has run the getter no longer returns the received value.
     */
    private String time;

    public String getCnt() {
        return cnt;
    }

    public Long getCountTime() {
        return countTime;
    }

    public void setCountTime(Long countTime) {
        this.countTime = countTime;
    }

    public Long getCouponId() {
        return couponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public Long getFormatConditionStartTime() {
        return formatConditionStartTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMoney() {
        return money;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public Integer getRemindId() {
        return remindId;
    }

    public void setRemindId(Integer remindId) {
        this.remindId = remindId;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public Long getSupId() {
        return supId;
    }

    public String getSupName() {
        return supName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
