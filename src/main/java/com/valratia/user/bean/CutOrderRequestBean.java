/*
 * Gathers an order request's values for Gson to map to JSON keys: delivery type, mobile and
 * takeName, address id, province and address text, payPath, platform, sessionId, totalMoney, two
 * activity ids, and a nested CutOrderShopBean under bargainShopInfoVo. Each value passes through a
 * plain setter and getter with no checks or derived values, so nothing here rejects a missing or
 * empty field.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CutOrderRequestBean implements Serializable {
    /**
     * Pinned, so adding fields does not by itself stop earlier Java-serialized copies from being
     * read.
     */
    private static final long serialVersionUID = 6699827399199193110L;
    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    @SerializedName("deliverType")
    private String deliverType;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @SerializedName("mobile")
    private String mobile;

    public String getTakeName() {
        return takeName;
    }

    public void setTakeName(String takeName) {
        this.takeName = takeName;
    }

    @SerializedName("takeName")
    private String takeName;


    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * A String, unlike the Long activity ids, so Gson writes it as a JSON string, in quotes.
     */
    @SerializedName("addressId")
    private String addressId;
    @SerializedName("provinceName")
    private String provinceName;
    @SerializedName("address")
    private String address;
    @SerializedName("payPath")
    private String payPath;
    @SerializedName("platform")
    private String platform;
    @SerializedName("sessionId")
    private String sessionId;
    /**
     * Primitive, so an unset total is still written as 0.0, whereas Gson by default omits null
     * fields, which covers the String and Long fields here.
     */
    @SerializedName("totalMoney")
    private double totalMoney;
    @SerializedName("activityId")
    private Long activityId;

    public CutOrderShopBean getBargainShopInfoVo() {
        return bargainShopInfoVo;
    }

    public void setBargainShopInfoVo(CutOrderShopBean bargainShopInfoVo) {
        this.bargainShopInfoVo = bargainShopInfoVo;
    }

    /**
     * Gson writes this as a nested JSON object; Java serialization also writes it, which works
     * because CutOrderShopBean implements Serializable.
     */
    @SerializedName("bargainShopInfoVo")
    private CutOrderShopBean bargainShopInfoVo;

    public Long getCustomerActivityId() {
        return customerActivityId;
    }

    public void setCustomerActivityId(Long customerActivityId) {
        this.customerActivityId = customerActivityId;
    }

    /**
     * A separate value from activityId; both are Long and null until set, so Gson leaves out
     * either one when it is unset.
     */
    @SerializedName("customerActivityId")
    private Long customerActivityId;


    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPayPath() {
        return payPath;
    }

    public void setPayPath(String payPath) {
        this.payPath = payPath;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
