/*
 * Holds one goods line in a refund selection: purchased and refund quantities, cost price, paid
 * and refundable amounts as BigDecimal, plus display data and a selection flag. Two String fields
 * hold the text entered for refund quantity and price. Their getters fall back to the BigDecimal
 * values when that text is empty, and they store the result.
 */
package com.valratia.seller.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class SelectRefundGoodsBean implements Serializable {
    private String goodsName;
    private String skuValue;
    private BigDecimal purchaseNum;
    private BigDecimal refundNum;
    private BigDecimal costPrice;
    private String pic;
    /**
     * Selection flag, read through isSelect() and written through setSelect(boolean).
     */
    private boolean isSelect;
    private int giftType;
    private Integer shopSkuId;
    private Integer barcodeId;
    private Integer id;
    private String brandName;//品牌名称
    //实付金额
    private BigDecimal payMoney;
    //可退金额
    private BigDecimal canRefundMoney;
    //退款数量
    private String etRefundNum;
    //退款价格
    private String etcostPrice;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuValue() {
        return skuValue;
    }

    public void setSkuValue(String skuValue) {
        this.skuValue = skuValue;
    }

    public BigDecimal getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(BigDecimal purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public BigDecimal getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(BigDecimal refundNum) {
        this.refundNum = refundNum;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    private String unitName;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public BigDecimal getCanRefundMoney() {
        return canRefundMoney;
    }

    public void setCanRefundMoney(BigDecimal canRefundMoney) {
        this.canRefundMoney = canRefundMoney;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Integer barcodeId) {
        this.barcodeId = barcodeId;
    }

    /**
     * Returns the entered refund quantity text. When it is null or empty, it is filled from
     * refundNum.toString() and kept. For example, refundNum 3 gives "3", and a later change to
     * refundNum is not reflected until the text is set empty again. refundNum must be non-null in
     * that case, or a NullPointerException is thrown.
     */
    public String getEtRefundNum() {
        if(TextUtils.isEmpty(etRefundNum)) {
            etRefundNum = refundNum.toString();
        }
        return etRefundNum;
    }

    /**
     * Setting null or "" makes the next getEtRefundNum call derive the text from refundNum again.
     */
    public void setEtRefundNum(String etRefundNum) {
        this.etRefundNum = etRefundNum;
    }

    /**
     * Same fallback as getEtRefundNum, but from costPrice. Empty text becomes
     * costPrice.toString(), so a price of 12.50 with scale 2 gives "12.50", and that text is
     * cached. costPrice must be non-null when the text is empty.
     */
    public String getEtcostPrice() {
        if(TextUtils.isEmpty(etcostPrice)) {
            etcostPrice = costPrice.toString();
        }
        return etcostPrice;
    }

    public void setEtcostPrice(String etcostPrice) {
        this.etcostPrice = etcostPrice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
