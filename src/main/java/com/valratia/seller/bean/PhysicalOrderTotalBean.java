/*
 * Summarises one order: its id and number, channel, status, goods lines and three money figures.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PhysicalOrderTotalBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String channelNo;

    /**
     * couponMoney, payMoney and totalMoney are independent Double values. Nothing here derives one
     * from the others, so any relation between them comes from the server.
     */
    private Double couponMoney;

    /**
     * Same line type as in PhysicalOrderDetailTotalBean, and null when the key is absent.
     */
    private List<PhysicalOrderGoodsBean> goodsInfo;

    private String orderId;

    private String orderNo;

    private Double payMoney;

    private String status;

    private Double totalMoney;

    public String getChannelNo() {
        return channelNo;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public List<PhysicalOrderGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public String getStatus() {
        return status;
    }

    public Double getTotalMoney() {
        return totalMoney;
    }
}
