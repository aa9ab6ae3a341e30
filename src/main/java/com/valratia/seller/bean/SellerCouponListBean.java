/*
 * Describes one coupon in a list: its id, description, amounts, limits, issue counts and time
 * window.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerCouponListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String applyType;

    /**
     * continueDay is the only numeric field, an Integer that may be null, while startTime and
     * endTime are strings. Nothing here checks that either a day count or a window is present.
     */
    private Integer continueDay;

    private String createTime;

    private String describe;

    private String endTime;

    private String id;

    /**
     * Amounts and limits arrive as strings, so comparing or adding them needs a parse first, and a
     * missing value reads as null.
     */
    private String limitMoney;

    private String limitNum;

    private String limitType;

    private String money;

    private String number;

    /**
     * number, receivedNum and usedNum are separate strings; no remaining count is derived from
     * them here.
     */
    private String receivedNum;

    private String sendUsers;

    private String startTime;

    private String usedNum;

    public String getApplyType() {
        return applyType;
    }

    public Integer getContinueDay() {
        return continueDay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public String getLimitType() {
        return limitType;
    }

    public String getMoney() {
        return money;
    }

    public String getNumber() {
        return number;
    }

    public String getReceivedNum() {
        return receivedNum;
    }

    public String getSendUsers() {
        return sendUsers;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUsedNum() {
        return usedNum;
    }
}
