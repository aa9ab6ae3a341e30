/*
 * Describes one refund record: its id and number, creation date, goods count and refunded amount.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PhysicalOrderRefundRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String createDate;

    /**
     * The goods count arrives as a String, so any arithmetic on it needs a parse first.
     * refundMoney is a Double that may be null.
     */
    private String refundGoodsCnt;

    private String refundId;

    private Double refundMoney;

    private String refundNo;

    public String getCreateDate() {
        return createDate;
    }

    public String getRefundGoodsCnt() {
        return refundGoodsCnt;
    }

    public String getRefundId() {
        return refundId;
    }

    public Double getRefundMoney() {
        return refundMoney;
    }

    public String getRefundNo() {
        return refundNo;
    }
}
