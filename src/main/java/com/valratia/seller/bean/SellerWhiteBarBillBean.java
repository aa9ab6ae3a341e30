/*
 * Read-only record of one order in a bill: the order number, goods name, order state and pay
 * method are strings, the order time is a Long and the paid amount is a Double. With only getters,
 * every field is null until deserialization sets it.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerWhiteBarBillBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goodsName;

    private Long makeOrderTime;

    private String orderNo;

    private String orderState;

    private String payMethod;

    private Double payMoney;

    public String getGoodsName() {
        return goodsName;
    }

    public Long getMakeOrderTime() {
        return makeOrderTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public Double getPayMoney() {
        return payMoney;
    }
}
