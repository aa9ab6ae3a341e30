/*
 * Top-level order submission. It carries the buyer's address and contact, the payment path,
 * platform and session, the red packet and the total money, with one OrderShopBean per shop in
 * items. Most fields have only setters, so once set they are carried outward without being read
 * back here.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class OrderRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;

    private String addressId;

    /**
     * The setter stores the caller's list itself, so shops added to that list afterwards also
     * appear in this request.
     */
    private List<OrderShopBean> items;

    private String mobile;

    /**
     * A String here, whereas OrderDetailBean.getPayPath() returns an Integer.
     */
    private String payPath;

    private String platform;

    private String provinceName;

    /**
     * redPacketId and redPacketMoney are set separately, and nothing here ties one to the other.
     */
    private Integer redPacketId;

    private Double redPacketMoney;

    private String sessionId;

    private String takeName;

    /**
     * Stored as given; this class computes no sum from the shops' payMoney.
     */
    private Double totalMoney;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public List<OrderShopBean> getItems() {
        return items;
    }

    public void setItems(List<OrderShopBean> items) {
        this.items = items;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPayPath(String payPath) {
        this.payPath = payPath;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public Integer getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(Integer redPacketId) {
        this.redPacketId = redPacketId;
    }

    public Double getRedPacketMoney() {
        return redPacketMoney;
    }

    public void setRedPacketMoney(Double redPacketMoney) {
        this.redPacketMoney = redPacketMoney;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTakeName(String takeName) {
        this.takeName = takeName;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }
}
