/*
 * Read-only detail of one order as the server returns it: number, creation time, status, mode and
 * close type with a reason, the shop, a picture, a count and coupon data. Counts, times and states
 * arrive as strings, so callers parse them before any arithmetic; only shopId and the coupon
 * amount and price are numeric.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SwellOrderDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String closeType;

    /**
     * cnt is text, not a number, so it must be parsed before it is counted with.
     */
    private String cnt;

    /**
     * Boxed Doubles are null when absent, so check before unboxing or formatting.
     */
    private Double couponAmount;

    private String couponName;

    private Double couponPrice;

    private String couponType;

    private String createTime;

    private String mode;

    private String no;

    private String pic;

    private String reason;

    private Long shopId;

    private String shopName;

    private String status;

    public String getCloseType() {
        return closeType;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public String getMode() {
        return mode;
    }

    public String getNo() {
        return no;
    }

    public String getPic() {
        return pic;
    }

    public String getReason() {
        return reason;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStatus() {
        return status;
    }
}
