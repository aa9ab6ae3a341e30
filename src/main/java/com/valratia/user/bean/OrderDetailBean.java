/*
 * Full view of one placed order: buyer and receiver data, the shop, money totals (goods, coupon,
 * promotion, red packet and pay), delivery and payment codes, and the goods and promotion-gift
 * lists. Only goodsInfo and orderId have setters, so a screen can build a detail object that
 * carries just an order id and a goods list. Every other field arrives only through
 * deserialization. Money fields mix Double and String types, so expressMoney needs different
 * handling from the other amounts.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; screens also build and fill it themselves.
 */
public class OrderDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buyerMessage;

    private String closeType;

    private Double couponMoney;

    private Integer deliverType;

    /**
     * A String, unlike the Double amounts around it; Double.parseDouble on empty or non-numeric
     * text throws NumberFormatException, and on null it throws NullPointerException.
     */
    private String expressMoney;

    private Boolean expressState;

    /**
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show through here.
     */
    private List<OrderCenterGoodsBean> goodsInfo;

    /**
     * Boxed Boolean: using it directly in an if unboxes it and throws NullPointerException when
     * the key was absent.
     */
    private Boolean mail;

    private Long orderId;

    private String orderNo;

    private Double payMoney;

    private Integer payPath;

    private String placeTime;

    private List<OrderShopPromotionGiftBean> promoGiftInfo;

    /**
     * promoId is a String here, while OrderShopBean holds it as a Long, so values must be
     * converted when moving between them.
     */
    private String promoId;

    private String promoInfo;

    private Double promoPrice;

    private String reason;

    private String receiveAddress;

    private String receiverMobile;

    private String receiverName;

    private Double redPacketMoney;

    private Long shopId;

    private String shopName;

    private String status;

    private Double totalGoodsMoney;

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public String getCloseType() {
        return closeType;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public Integer getDeliverType() {
        return deliverType;
    }

    public String getExpressMoney() {
        return expressMoney;
    }

    public Boolean getExpressState() {
        return expressState;
    }

    public List<OrderCenterGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<OrderCenterGoodsBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * Named like a boolean test but returns the boxed type, so null is possible; test it with
     * Boolean.TRUE.equals.
     */
    public Boolean isMail() {
        return mail;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    /**
     * An Integer here, whereas OrderRequestBean stores payPath as a String.
     */
    public Integer getPayPath() {
        return payPath;
    }

    public String getPlaceTime() {
        return placeTime;
    }

    public List<OrderShopPromotionGiftBean> getPromoGiftInfo() {
        return promoGiftInfo;
    }

    public String getPromoId() {
        return promoId;
    }

    public String getPromoInfo() {
        return promoInfo;
    }

    public Double getPromoPrice() {
        return promoPrice;
    }

    public String getReason() {
        return reason;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public Double getRedPacketMoney() {
        return redPacketMoney;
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

    public Double getTotalGoodsMoney() {
        return totalGoodsMoney;
    }
}
