/*
 * Holds the full detail of one order as the server reports it: money figures, times, status
 * strings, buyer details and the list of goods lines. Amounts are boxed Doubles and times are
 * plain strings, so nothing here formats, parses or sums them. Every value arrives through
 * reflection and leaves through a getter.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PhysicalOrderDetailTotalBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Money fields are Double objects, so a key the answer leaves out reads back as null; unbox
     * only after a null check.
     */
    private Double addPrice;

    private String cashier;

    private String closeType;

    /**
     * Times are kept as the strings the server sent; no parsing happens here.
     */
    private String createTime;

    private Double deliveryFee;

    private Double discountReducePrice;

    /**
     * Each element is a PhysicalOrderGoodsBean; the list itself is null rather than empty when the
     * key is absent.
     */
    private List<PhysicalOrderGoodsBean> goodsInfo;

    private Double malingPrice;

    private String memberName;

    private String mobile;

    private String mode;

    private String orderId;

    private String orderNo;

    private String orderType;

    private Double payMoney;

    private String payTime;

    private String relevanceTime;

    private String remark;

    private String status;

    private Double totalMoney;

    /**
     * type is an Integer while mode, orderType, status and closeType are strings, so compare type
     * numerically and the others by string value.
     */
    private Integer type;

    public Double getAddPrice() {
        return addPrice;
    }

    public String getCashier() {
        return cashier;
    }

    public String getCloseType() {
        return closeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public Double getDiscountReducePrice() {
        return discountReducePrice;
    }

    public List<PhysicalOrderGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public Double getMalingPrice() {
        return malingPrice;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMode() {
        return mode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getRelevanceTime() {
        return relevanceTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public Double getTotalMoney() {
        return totalMoney;
    }

    public Integer getType() {
        return type;
    }
}
