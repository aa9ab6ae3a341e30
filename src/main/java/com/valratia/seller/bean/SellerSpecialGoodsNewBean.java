/*
 * Holds one special-sale goods record as Gson reads it from JSON, with each field mapped to the
 * key in its @SerializedName. Every field is a boxed type, so a key missing from the payload
 * leaves that field null, and unboxing it throws NullPointerException. Getters and setters read
 * and write the fields directly, with no checks and no derived values.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerSpecialGoodsNewBean implements Serializable{

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old id fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 7564565666973811556L;

    @SerializedName("goodsId")
    private Long goodsId;//商品编号
    @SerializedName("goodsName")
    private String goodsName;//商品名称
    @SerializedName("picUrl")
    private String picUrl;//商品图片地址
    /**
     * The three prices are independent Doubles; nothing here orders them against each other or
     * recomputes one from another.
     */
    @SerializedName("originalPrice")
    private Double originalPrice;//原价
    @SerializedName("reservePrice")
    private Double reservePrice;//供货价
    @SerializedName("specialSellPrice")
    private Double specialSellPrice;//特卖价
    /**
     * Stored as received; the bean does not compute it from the prices.
     */
    @SerializedName("percent")
    private Double percent;//利润率
    @SerializedName("giftType")
    private String giftType;//赠品标示
    /**
     * Kept apart from giveNum; the bean does not relate the two counts.
     */
    @SerializedName("fullNum")
    private Integer fullNum;//填满份数量
    @SerializedName("giveNum")
    private Integer giveNum;//赠品份数
    @SerializedName("auditState")
    private Boolean auditState;//审核状态，true:审核中，false:非审核

    @SerializedName("willSell")
    private Boolean willSell;//待入选 true:待入选，false:非待入选

    /**
     * The sense is inverted: true means no preview has been sent yet, so a check for an existing
     * preview must test false.
     */
    @SerializedName("remind")
    private Boolean remind;//预告 true:未预告，false：已预告

    /**
     * Seconds, unlike the millisecond timestamps in the other beans.
     */
    @SerializedName("waitTime")
    private Integer waitTime;//等待爆款开始剩余时间，s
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

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }
}
