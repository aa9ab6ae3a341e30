/*
 * Gathers one order's data: member, receiving user, address, delivery type and time, submit and
 * predicted completion times, money amounts, a status and the goods list. Some fields have both a
 * getter and a setter, others only a setter, and every field starts out null.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class MaintainCreateOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;

    /**
     * clearingModes, deductMoney, deliverType, memberName, needReceiveMoney, receiveMoney and
     * receiverUserName have no getters here. Only code that reads the fields directly ever sees
     * them.
     */
    private Integer clearingModes;

    /**
     * deductMoney and receiveMoney are BigDecimals, but needReceiveMoney is an Integer, so moving
     * a value between them needs an explicit conversion.
     */
    private BigDecimal deductMoney;

    /**
     * deliverTime, predictCompleteTime and submitTime are all plain strings. No format is checked,
     * so every caller must agree on one.
     */
    private String deliverTime;

    private String deliverType;

    /**
     * The goods list is stored by reference, so adding to the list returned by getGoodsList
     * changes this order directly.
     */
    private List<MaintainGoodsBean> goodsList;

    private Integer memberId;

    private String memberName;

    private Integer needReceiveMoney;

    private String predictCompleteTime;

    private BigDecimal receiveMoney;

    private Integer receiverUserId;

    private String receiverUserName;

    /**
     * An Integer that stays null until setStatus is called; unboxing it before then throws.
     */
    private Integer status;

    private String submitTime;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClearingModes(Integer clearingModes) {
        this.clearingModes = clearingModes;
    }

    public void setDeductMoney(BigDecimal deductMoney) {
        this.deductMoney = deductMoney;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public List<MaintainGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MaintainGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setNeedReceiveMoney(Integer needReceiveMoney) {
        this.needReceiveMoney = needReceiveMoney;
    }

    public String getPredictCompleteTime() {
        return predictCompleteTime;
    }

    public void setPredictCompleteTime(String predictCompleteTime) {
        this.predictCompleteTime = predictCompleteTime;
    }

    public void setReceiveMoney(BigDecimal receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public Integer getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(Integer receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public void setReceiverUserName(String receiverUserName) {
        this.receiverUserName = receiverUserName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }
}
