/*
 * One bill entry: amount, shouldReceiveAmount, type, operator, relevanceNo and createTime, all
 * read-only except checkDetail.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MobileCashCheckBillBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both amounts are text, so parse them before comparing or adding.
     */
    private String amount;

    /**
     * checkDetail is the only field with a setter; as a primitive boolean it is false until set.
     */
    private boolean checkDetail;

    /**
     * createTime is a Long, unlike the String times in the other beans, and it is null when not
     * supplied.
     */
    private Long createTime;

    private String operator;

    private String relevanceNo;

    private String shouldReceiveAmount;

    private String type;

    public String getAmount() {
        return amount;
    }

    public boolean isCheckDetail() {
        return checkDetail;
    }

    public void setCheckDetail(boolean checkDetail) {
        this.checkDetail = checkDetail;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getOperator() {
        return operator;
    }

    public String getRelevanceNo() {
        return relevanceNo;
    }

    public String getShouldReceiveAmount() {
        return shouldReceiveAmount;
    }

    public String getType() {
        return type;
    }
}
