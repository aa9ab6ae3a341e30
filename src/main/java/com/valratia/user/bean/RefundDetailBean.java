/*
 * Read-only detail of one refund: apply and return times, goods name, count, price and status,
 * picture, SKU text, reason, instruction, returned money and return path. Apart from returnPath,
 * every value is a String, counts and money included, so any arithmetic or numeric comparison
 * needs parsing first.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class RefundDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String applyTime;

    private String goodsCnt;

    private String goodsName;

    private String goodsPrice;

    private String goodsStatus;

    private String picUrl;

    private String returnInstruction;

    /**
     * A String amount: Double.parseDouble throws NumberFormatException on empty or non-numeric
     * text and NullPointerException on null.
     */
    private String returnMoney;

    /**
     * The only numeric field; it is an Integer code whose values are not defined here.
     */
    private Integer returnPath;

    private String returnReason;

    private String returnTime;

    private String shopSkuValue;

    public String getApplyTime() {
        return applyTime;
    }

    public String getGoodsCnt() {
        return goodsCnt;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getReturnInstruction() {
        return returnInstruction;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public Integer getReturnPath() {
        return returnPath;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public String getShopSkuValue() {
        return shopSkuValue;
    }
}
