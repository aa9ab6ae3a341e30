/*
 * Holds one goods line of an order for Gson. It covers ids, name, picture, several prices, counts
 * kept as strings, and refund state. All members only store and return values; no price or count
 * is derived here. The isBindGoodsTop field has no annotation, so Gson uses its field name as the
 * key.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * It implements Serializable with a fixed serialVersionUID, so the serialized form stays stable
 * while the fields are unchanged.
 */
public class PhysicalOrderGoodsBean implements Serializable {
    private static final long serialVersionUID = -4863678943801620590L;

    @SerializedName("goodsId")
    private Long goodsId;

    @SerializedName("shopSkuId")
    private Integer shopSkuId;

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    @SerializedName("picUrls")
    private String picUrls;

    @SerializedName("goodsName")
    private String goodsName;

    @SerializedName("shopSkuName")
    private String shopSkuName;

    @SerializedName("goodsPrice")
    private Double goodsPrice;

    @SerializedName("goodsCnt")
    private String goodsCnt;

    @SerializedName("originalPrice")
    private Double originalPrice;//不享受促销的原价

    @SerializedName("orderId")
    private Integer orderId;

    @SerializedName("orderDetailId")
    private Integer orderDetailId;

    @SerializedName("type")
    private String type; //订单中商品的类别

    @SerializedName("totalPrice")
    private Double totalPrice;

    @SerializedName("refundGoodsCnt")
    private String refundGoodsCnt; // 售后中商品份数

    @SerializedName("refundStatus")
    private String refundStatus; // 售后状态

    @SerializedName("refundCnt")
    private Integer refundCnt;

    @SerializedName("changePriceFlag")
    private Boolean changePriceFlag;//是否享受促销改过价格

    @SerializedName("payPrice")
    private Double payPrice;

    @SerializedName("unitName")
    private String unitName;

    @SerializedName("isBindGoods")
    private Integer isBindGoods;//是否带有搭售商品

    private boolean isBindGoodsTop;//是否搭售商品 是否置顶显示

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(String goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getShopSkuName() {
        return shopSkuName;
    }

    public void setShopSkuName(String shopSkuName) {
        this.shopSkuName = shopSkuName;
    }


    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(Integer orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRefundGoodsCnt() {
        return refundGoodsCnt;
    }

    public void setRefundGoodsCnt(String refundGoodsCnt) {
        this.refundGoodsCnt = refundGoodsCnt;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public Integer getRefundCnt() {
        return refundCnt;
    }

    public void setRefundCnt(Integer refundCnt) {
        this.refundCnt = refundCnt;
    }

    public Boolean getChangePriceFlag() {
        return changePriceFlag;
    }

    public void setChangePriceFlag(Boolean changePriceFlag) {
        this.changePriceFlag = changePriceFlag;
    }

    public Double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(Double payPrice) {
        this.payPrice = payPrice;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Integer getIsBindGoods() {
        return isBindGoods;
    }

    public void setIsBindGoods(Integer isBindGoods) {
        this.isBindGoods = isBindGoods;
    }

    public boolean isBindGoodsTop() {
        return isBindGoodsTop;
    }

    public void setBindGoodsTop(boolean bindGoodsTop) {
        isBindGoodsTop = bindGoodsTop;
    }
}
