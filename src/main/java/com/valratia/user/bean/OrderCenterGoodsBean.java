/*
 * Holds one goods line of an order as Gson reads it from JSON, together with fields that carry no
 * @SerializedName and hold choice and refund details. Most annotated fields are money amounts as
 * Double, ids, flags and text, and a nested list of BatchApplyRefundSkusParamDTO pairs each shop
 * SKU id with a barcode. Annotated fields take the JSON key named in @SerializedName, while
 * unannotated ones follow Gson's field naming policy, which by default uses the field name.
 * Accessors store and return references unchanged and hold no logic.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.bean.BuyCouponInfoBean;

import java.io.Serializable;
import java.util.List;

public class OrderCenterGoodsBean implements Serializable {

    private static final long serialVersionUID = -7994904712899935977L;

    /**
     * Money amounts here are boxed Double, so each is null when its key is absent, and arithmetic
     * on them carries floating-point rounding; e.g. 19.9 * 3 evaluates to 59.699999999999996, not
     * 59.7.
     */
    @SerializedName("redMoney")
    private Double redMoney;
    private String barcodeId;
    @SerializedName("couponMoney")
    private Double couponMoney;
    @SerializedName("actualPayMoney")
    private Double actualPayMoney;
    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("goodsCouponId")
    private Long goodsCouponId;
    @SerializedName("shopSkuId")
    private Long shopSkuId;
    /**
     * Primitive double, unlike the other amounts: an absent or null goodsPrice key leaves 0.0, and
     * getGoodsPrice never returns null.
     */
    @SerializedName("goodsPrice")
    private double goodsPrice;
    /**
     * deliver, spikeFlag and couponOrder are boxed Boolean and each is null when its key is
     * absent; testing with Boolean.TRUE.equals avoids an unboxing NullPointerException.
     */
    @SerializedName("deliver")
    private Boolean deliver;
    @SerializedName("eachGoodsFare")
    private Double eachGoodsFare;
    @SerializedName("goodsStatus")
    private String goodsStatus;
    @SerializedName("promoDeduct")
    private Double promoDeduct;
    @SerializedName("goodsCouponMoney")
    private Double goodsCouponMoney;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("spikeFlag")
    private Boolean spikeFlag;
    @SerializedName("goodsCnt")
    private Integer goodsCnt;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("shopSkuValue")
    private String shopSkuValue;
    @SerializedName("refundsId")
    private Long refundsId;
    @SerializedName("couponOrder")
    private Boolean couponOrder;
    /**
     * BuyCouponInfoBean comes from the com.valratia.bean package rather than this one; the field
     * is null when buyCouponInfo is absent.
     */
    @SerializedName("buyCouponInfo")
    private BuyCouponInfoBean buyCouponInfo;
    @SerializedName("goodsNo")
    private String goodsNo;
    /**
     * Filled from the skuInfos key but exposed through getBatchApplyRefundSkusParam and
     * setBatchApplyRefundSkusParam; the JSON key is fixed by the annotation, not by the field or
     * accessor names.
     */
    @SerializedName("skuInfos")
    private List<BatchApplyRefundSkusParamDTO> skuInfos;
    private boolean isChoose;
    private String unitName;
    private String orderId;
    /**
     * refundMoney is a boxed Double and returnType below a boxed Integer, both null until set or
     * read from JSON.
     */
    private Double refundMoney;
    private Integer returnType;
    private String returnReason;
    private String returnInstruction;
    /**
     * Primitive boolean, false unless set or sent, and read through isSingleSkuSingleUnit.
     */
    private boolean singleSkuSingleUnit;

    public boolean isSingleSkuSingleUnit() {
        return singleSkuSingleUnit;
    }

    public void setSingleSkuSingleUnit(boolean singleSkuSingleUnit) {
        this.singleSkuSingleUnit = singleSkuSingleUnit;
    }

    public Integer getReturnType() {
        return returnType;
    }

    public void setReturnType(Integer returnType) {
        this.returnType = returnType;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public String getReturnInstruction() {
        return returnInstruction;
    }

    public void setReturnInstruction(String returnInstruction) {
        this.returnInstruction = returnInstruction;
    }

    public Double getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(Double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(String barcodeId) {
        this.barcodeId = barcodeId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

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

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public Long getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getShopSkuValue() {
        return shopSkuValue;
    }

    public void setShopSkuValue(String shopSkuValue) {
        this.shopSkuValue = shopSkuValue;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Long getRefundsId() {
        return refundsId;
    }

    public void setRefundsId(Long refundsId) {
        this.refundsId = refundsId;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public Long getGoodsCouponId() {
        return goodsCouponId;
    }

    public void setGoodsCouponId(Long goodsCouponId) {
        this.goodsCouponId = goodsCouponId;
    }

    public Double getGoodsCouponMoney() {
        return goodsCouponMoney;
    }

    public void setGoodsCouponMoney(Double goodsCouponMoney) {
        this.goodsCouponMoney = goodsCouponMoney;
    }

    public Boolean getSpikeFlag() {
        return spikeFlag;
    }

    public void setSpikeFlag(Boolean spikeFlag) {
        this.spikeFlag = spikeFlag;
    }

    public Boolean getDeliver() {
        return deliver;
    }

    public void setDeliver(Boolean deliver) {
        this.deliver = deliver;
    }

    public Double getEachGoodsFare() {
        return eachGoodsFare;
    }

    public void setEachGoodsFare(Double eachGoodsFare) {
        this.eachGoodsFare = eachGoodsFare;
    }

    public Double getPromoDeduct() {
        return promoDeduct;
    }

    public void setPromoDeduct(Double promoDeduct) {
        this.promoDeduct = promoDeduct;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public Double getRedMoney() {
        return redMoney;
    }
    public void setRedMoney(Double redMoney) {
        this.redMoney = redMoney;
    }
    public Double getActualPayMoney() {
        return actualPayMoney;
    }

    public void setActualPayMoney(Double actualPayMoney) {
        this.actualPayMoney = actualPayMoney;
    }

    public Boolean getCouponOrder() {
        return couponOrder;
    }

    public void setCouponOrder(Boolean couponOrder) {
        this.couponOrder = couponOrder;
    }

    public BuyCouponInfoBean getBuyCouponInfo() {
        return buyCouponInfo;
    }

    public void setBuyCouponInfo(BuyCouponInfoBean buyCouponInfo) {
        this.buyCouponInfo = buyCouponInfo;
    }

    /**
     * Returns the selection flag, which is false on a fresh instance because the primitive field
     * starts false.
     */
    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Writes the isChoose field; the parameter has a different name, so no this. prefix is needed.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public List<BatchApplyRefundSkusParamDTO> getBatchApplyRefundSkusParam() {
        return skuInfos;
    }

    public void setBatchApplyRefundSkusParam(List<BatchApplyRefundSkusParamDTO> skuInfos) {
        this.skuInfos = skuInfos;
    }

    /**
     * Static nested class, so instances exist without an outer OrderCenterGoodsBean; Gson fills
     * one from each element of the skuInfos array.
     */
    public static class BatchApplyRefundSkusParamDTO {
        /**
         * Integer here, whereas the outer bean's shopSkuId is a Long, so copying a value from one
         * to the other needs an explicit conversion.
         */
        @SerializedName("shopSkuId")
        private Integer shopSkuId;
        /**
         * barcodeId is text in both this class and the outer bean.
         */
        @SerializedName("barcodeId")
        private String barcodeId;

        public Integer getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(Integer shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public String getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(String barcodeId) {
            this.barcodeId = barcodeId;
        }
    }
}
