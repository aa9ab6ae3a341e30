/*
 * Carries one buyer's pre-payment order request: delivery address, pay path, order-level red
 * packet, totals and one SellerOrderShopBean per supplier in items. Gson maps each annotated field
 * to the JSON key named in its @SerializedName. Gson reads and writes fields by reflection, so a
 * Java field can be renamed only while its annotation keeps the key. There is no logic here: each
 * accessor reads or writes exactly one field.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 买家-预支付订单信息
 */
public class SellerOrderRequestBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after compatible field
     * changes; changing the number makes older serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7902146089255033106L;

    @SerializedName("addressId")
    private String addressId;  //地址ID
    @SerializedName("provinceName")
    private String provinceName; //地址省份
    @SerializedName("address")
    private String address; //详细地址
    @SerializedName("payPath")
    private String payPath; //支付方式：0-微信，1-支付宝
    /**
     * Boxed, so a missing key leaves null, which callers can tell apart from an id of 0.
     */
    @SerializedName("redPacketId")
    private Integer redPacketId; //订单红包id
    /**
     * Boxed, so it stays null, not false, when the key is absent; unboxing it in an if without a
     * null check throws NullPointerException.
     */
    @SerializedName("bothCoupon")
    private Boolean bothCoupon;  //订单红包与单品优惠券是否可同时使用。true为可同时使用，false表示不可同时使用,默认为false

    /**
     * The setter stores the caller's list reference as is, so later changes to that list show up
     * in this bean and in its serialized form.
     */
    @SerializedName("items")
    private List<SellerOrderShopBean> items;

    @SerializedName("platform")
    private String platform; //来源，1表示app,2表示小程序,3表示H5 pc
    @SerializedName("sessionId")
    private String sessionId; //session_id
    /**
     * Primitive, so a missing key leaves 0.0 and cannot be told from a real zero total; as a
     * binary double, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("totalMoney")
    private double totalMoney; //实付总金额
    private Double redPacketMoney; //红包总额
    @SerializedName("special")
    private String special;//0,非大额购，1大额购
    @SerializedName("whiteType")
    private Integer whiteType;//采购类型,默认值null

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayPath() {
        return payPath;
    }

    public void setPayPath(String payPath) {
        this.payPath = payPath;
    }

    public Integer getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(Integer redPacketId) {
        this.redPacketId = redPacketId;
    }

    public List<SellerOrderShopBean> getItems() {
        return items;
    }

    public void setItems(List<SellerOrderShopBean> items) {
        this.items = items;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Double getRedPacketMoney() {
        return redPacketMoney;
    }

    public void setRedPacketMoney(Double redPacketMoney) {
        this.redPacketMoney = redPacketMoney;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public Boolean getBothCoupon() {
        return bothCoupon;
    }

    public void setBothCoupon(Boolean bothCoupon) {
        this.bothCoupon = bothCoupon;
    }

    public Integer getWhiteType() {
        return whiteType;
    }

    public void setWhiteType(Integer whiteType) {
        this.whiteType = whiteType;
    }
}
