/*
 * Describes one supplier's gold-coin deduction offer: the coins to deduct, the coins available,
 * the activity id and a text note. SellerOrderShopBean holds one in its sellerOrderShopGoldBean
 * field. Each accessor reads or writes a single field with no checks.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 买家-确认下单-供应商订单金币抵扣信息
 */
public class SellerOrderShopGoldBean implements Serializable {

    private static final long serialVersionUID = 2475366652785748861L;
    @SerializedName("supId")
    private Long supId;
    /**
     * Stored as Double while allGoldCoinNum is an Integer, so comparing them mixes floating and
     * whole values; both are null when their key is absent.
     */
    @SerializedName("allGoldCoin")
    private Double allGoldCoin;//订单下所有金币商品点活动要抵扣的金币
    @SerializedName("allGoldCoinNum")
    private Integer allGoldCoinNum;//订单下所有金币商品点活动可用金币
    @SerializedName("activityId")
    private Long activityId;//活动id
    @SerializedName("goldCoinContent")
    private String goldCoinContent;//抵扣说明


    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public Integer getAllGoldCoinNum() {
        return allGoldCoinNum;
    }

    public void setAllGoldCoinNum(Integer allGoldCoinNum) {
        this.allGoldCoinNum = allGoldCoinNum;
    }

    public Double getAllGoldCoin() {
        return allGoldCoin;
    }

    public void setAllGoldCoin(Double allGoldCoin) {
        this.allGoldCoin = allGoldCoin;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public String getGoldCoinContent() {
        return goldCoinContent;
    }

    public void setGoldCoinContent(String goldCoinContent) {
        this.goldCoinContent = goldCoinContent;
    }
}
