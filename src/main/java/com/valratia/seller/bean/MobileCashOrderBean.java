/*
 * Read-only order row: the number, relevanceNo, buyer id and name, creation time, pay money, a
 * status with its statusStr text, and the buyer's identity and memberLevel.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MobileCashOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * buyMemberId is text here, while other beans hold member ids as Integers, so convert it
     * before comparing the two.
     */
    private String buyMemberId;

    private String buyMemberName;

    private String createTime;

    /**
     * identity and memberLevel are Integers that are null when not supplied.
     */
    private Integer identity;

    private Integer memberLevel;

    private String no;

    private Double payMoney;

    private String relevanceNo;

    private String status;

    private String statusStr;

    public String getBuyMemberId() {
        return buyMemberId;
    }

    public String getBuyMemberName() {
        return buyMemberName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getIdentity() {
        return identity;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public String getNo() {
        return no;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public String getRelevanceNo() {
        return relevanceNo;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }
}
