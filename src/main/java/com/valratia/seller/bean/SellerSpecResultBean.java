/*
 * Collects the values for one chosen sku: its shopSkuId and supSkuValue, the quantity picked,
 * trade, retail and final prices, the current picture, stock and limit counts, and the isCancel
 * and isNeedApply flags. Only leastNum has a @SerializedName key. Unlike the other beans here,
 * this class does not implement Serializable.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

public class SellerSpecResultBean {

    @SerializedName("leastNum")
    private Integer leastNum;

    /**
     * Starts at 1 rather than 0, so a fresh instance already counts one piece until
     * setGoodsChooseNum changes it.
     */
    private int goodsChooseNum=1;

    /**
     * tradePrice, retailPrice and finalPrice are primitive doubles, so each reads 0.0 until set.
     */
    private double tradePrice;

    private double retailPrice;

    private double finalPrice;

    private String currentPic;

    private Integer skuValueCnt;

    private Integer restrictCnt;

    /**
     * The field has an is prefix, while its accessors are isCancel and setCancel. Gson works on
     * fields, so it would use the key isCancel.
     */
    private boolean isCancel;

    private boolean isNeedApply;

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public boolean isNeedApply() {
        return isNeedApply;
    }

    public void setNeedApply(boolean needApply) {
        isNeedApply = needApply;
    }

    /**
     * Both fields stay null until set. shopSkuId shares the Integer type of supSkuId in
     * SellerSkuValueList.
     */
    private Integer shopSkuId;
    private String supSkuValue;

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getSupSkuValue() {
        return supSkuValue;
    }

    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }

    public String getCurrentPic() {
        return currentPic;
    }


    public void setCurrentPic(String currentPic) {
        this.currentPic = currentPic;
    }

    public int getGoodsChooseNum() {
        return goodsChooseNum;
    }

    public void setGoodsChooseNum(int goodsChooseNum) {
        this.goodsChooseNum = goodsChooseNum;
    }

    public double getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(double tradePrice) {
        this.tradePrice = tradePrice;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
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

    public Integer getLeastNum() {
        return leastNum;
    }

    public void setLeastNum(Integer leastNum) {
        this.leastNum = leastNum;
    }
}
