/*
 * Carries one sku option of a goods: its skuId, display value, several prices, a picture bean,
 * stock and limit counts, the minimum quantity, and ladder pricing through SellerLadderAmountBean.
 * Most fields are read from JSON by their @SerializedName keys. cnt and finalPrice have no
 * annotation, so Gson matches them under their own field names. The setter for picUrl has an empty
 * body, so picUrl holds only what Gson writes into the field directly.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

public class SellerSkuAndPrices implements Serializable {

    /**
     * skuId : 15
     * value : 黑色/S
     * price : 4
     */

    @SerializedName("skuId")
    private Integer skuId;
    @SerializedName("value")
    private String value;
    /**
     * price, reservePrice and smallPrice are primitive doubles. A missing key therefore leaves 0.0
     * rather than null, which cannot be told apart from a real zero.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("reservePrice")
    private double reservePrice;
    @SerializedName("smallPrice")
    private double smallPrice;
    @SerializedName("picUrl")
    private GoodsPicNewBean picUrl;
    @SerializedName("skuValueCnt")
    private Integer skuValueCnt;
    @SerializedName("restrictCnt")
    private Integer restrictCnt;

    @SerializedName("ladderAmountList")
    private List<SellerLadderAmountBean> ladderAmountList;

    @SerializedName("leastNum")
    private Integer leastNum;

    /**
     * Starts at 0 unless it is set or the JSON holds a key named cnt.
     */
    private int cnt;

    /**
     * Boxed, unlike price, so it stays null until set.
     */
    private Double finalPrice;

    public Integer getSkuId() { return skuId; }

    public void setSkuId(Integer skuId) { this.skuId = skuId; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public double getPrice() { return price; }

    public void setPrice(double price) { this.price = price; }

    public double getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(double reservePrice) {
        this.reservePrice = reservePrice;
    }

    public double getSmallPrice() {
        return smallPrice;
    }

    public void setSmallPrice(double smallPrice) {
        this.smallPrice = smallPrice;
    }

    /**
     * Returns the stored bean itself. Because setPicUrl ignores its argument, this value changes
     * only when Gson fills the field from the JSON.
     */
    public GoodsPicNewBean getPicUrl() {
         return picUrl;
    }


    // 不修改 picUrl，该字段只由接口数据填充
    public void setPicUrl(GoodsPicNewBean bean) {
    }

    public Integer getSkuValueCnt() {
        return skuValueCnt;
    }

    public void setSkuValueCnt(Integer skuValueCnt) {
        this.skuValueCnt = skuValueCnt;
    }

    public Integer getRestrictCnt() {
        return restrictCnt;
    }

    public void setRestrictCnt(Integer restrictCnt) {
        this.restrictCnt = restrictCnt;
    }

    public List<SellerLadderAmountBean> getLadderAmountList() {
        return ladderAmountList;
    }

    public void setLadderAmountList(List<SellerLadderAmountBean> ladderAmountList) {
        this.ladderAmountList = ladderAmountList;
    }

    public Integer getLeastNum() {
        return leastNum;
    }

    public void setLeastNum(Integer leastNum) {
        this.leastNum = leastNum;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public Double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(Double finalPrice) {
        this.finalPrice = finalPrice;
    }
}
