/*
 * Models one goods in a special sale: its id, name, picture and sup; original, reserve and special
 * sale prices; a percent; gift rule counts; audit, sell and remind flags; timing values; and a
 * sold-out flag. Gson fills the annotated fields from their JSON keys, while countTime and time
 * have no annotation and are matched by their field names. No field is derived from another: each
 * getter returns the stored value and each setter overwrites it.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerSpecialGoodsBean implements Serializable {

    private static final long serialVersionUID = 6858487316784522574L;

    /**
     * goodsId : 34
     * goodsName : 1231
     * picUrl
     * originalPrice : 74
     * reservePrice : 72
     * specialSellPrice : 0.96
     * percent : 98.65
     * giftType : 1
     * fullNum : 1
     * giveNum : 1
     * auditState : true
     * willSell : true
     * remind : false
     * startTime : 151293929
     * nowTime
     * createTime
     * remindId : 14
     */

    @SerializedName("goodsId")
    private Long goodsId;

    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("originalPrice")
    private Double originalPrice;
    @SerializedName("reservePrice")
    private Double reservePrice;
    /**
     * Boxed like the other prices, so a missing key reads as null and needs a check before
     * unboxing for arithmetic.
     */
    @SerializedName("specialSellPrice")
    private Double specialSellPrice;
    /**
     * Stored as sent; this class never recomputes it from the prices.
     */
    @SerializedName("percent")
    private Double percent;
    /**
     * A String, while fullNum and giveNum are Integers. Comparing giftType therefore needs string
     * equality, such as "1".equals(giftType), not ==.
     */
    @SerializedName("giftType")
    private String giftType;
    @SerializedName("fullNum")
    private Integer fullNum;
    @SerializedName("giveNum")
    private Integer giveNum;
    /**
     * auditState, willSell and remind are boxed Booleans, so each can be null as well as true or
     * false.
     */
    @SerializedName("auditState")
    private Boolean auditState;
    @SerializedName("willSell")
    private Boolean willSell;
    @SerializedName("remind")
    private Boolean remind;
    /**
     * startTime and nowTime are Long values taken from the JSON. This class does no arithmetic on
     * them and keeps them as received.
     */
    @SerializedName("startTime")
    private Long startTime;
    @SerializedName("nowTime")
    private Long nowTime;
    /**
     * A String, unlike the Long startTime and nowTime, so it cannot be compared with them without
     * parsing.
     */
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("remindId")
    private Integer remindId;
    /**
     * Boxed, so an absent ifSellout reads as null. Unboxing it into a boolean without a check
     * would throw a NullPointerException.
     */
    @SerializedName("ifSellout")
    private Boolean ifSellout;

    @SerializedName("supName")
    private String supName;
    @SerializedName("supId")
    private Long supId;
    /**
     * A primitive long starting at 0, so it reads 0 until set, even when startTime holds a value.
     */
    private long countTime;
    /**
     * A String with no annotation. It stays null until set or until the JSON holds a key named
     * time.
     */
    private String time;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Double getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(Double reservePrice) {
        this.reservePrice = reservePrice;
    }

    public Double getSpecialSellPrice() {
        return specialSellPrice;
    }

    public void setSpecialSellPrice(Double specialSellPrice) {
        this.specialSellPrice = specialSellPrice;
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public Integer getFullNum() {
        return fullNum;
    }

    public void setFullNum(Integer fullNum) {
        this.fullNum = fullNum;
    }

    public Integer getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(Integer giveNum) {
        this.giveNum = giveNum;
    }

    public Boolean getAuditState() {
        return auditState;
    }

    public void setAuditState(Boolean auditState) {
        this.auditState = auditState;
    }

    public Boolean getWillSell() {
        return willSell;
    }

    public void setWillSell(Boolean willSell) {
        this.willSell = willSell;
    }

    public Boolean getRemind() {
        return remind;
    }

    public void setRemind(Boolean remind) {
        this.remind = remind;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getNowTime() {
        return nowTime;
    }

    public void setNowTime(Long nowTime) {
        this.nowTime = nowTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getRemindId() {
        return remindId;
    }

    public void setRemindId(Integer remindId) {
        this.remindId = remindId;
    }

    public long getCountTime() {
        return countTime;
    }

    public void setCountTime(long countTime) {
        this.countTime = countTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getIfSellout() {
        return ifSellout;
    }

    public void setIfSellout(Boolean ifSellout) {
        this.ifSellout = ifSellout;
    }

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }
}
