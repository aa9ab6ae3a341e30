/*
 * Carries one shop's part of an order: shop id and name, delivery type, buyer message, coupon id,
 * payMoney, freight, subTotalPrice, a PickChildBean list under pickUpList and a CutOrderGoodsBean
 * under goodsInfo, all mapped to JSON keys by Gson. Values are stored and returned unchanged, and
 * no method here computes payMoney or subTotalPrice from the others.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.bean.PickChildBean;

import java.io.Serializable;
import java.util.List;

public class CutOrderShopBean implements Serializable {
    private static final long serialVersionUID = -7807012575436952199L;
    @SerializedName("deliverType")
    private String deliverType;

    /**
     * Sits apart from getGoodsInfo further down; both use the goodsInfo field declared at the end
     * of the class.
     */
    public void setGoodsInfo(CutOrderGoodsBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @SerializedName("shopName")
    private String shopName;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    @SerializedName("shopId")
    private Long shopId;
    @SerializedName("buyerMessage")
    private String buyerMessage;

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }
    @SerializedName("couponId")
    private Long couponId;

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }
    @SerializedName("payMoney")
    private double payMoney;

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }
    /**
     * A Double wrapper, unlike payMoney and subTotalPrice, so an unset freight stays null and
     * Gson's default output leaves it out, while the primitives always appear, as 0.0 if unset.
     */
    @SerializedName("freight")
    private Double freight;

    public Double getFreight() {
        return freight;
    }

    public void setFreight(Double freight) {
        this.freight = freight;
    }

    public List<PickChildBean> getPickUpList() {
        return pickUpList;
    }

    public void setPickUpList(List<PickChildBean> pickUpList) {
        this.pickUpList = pickUpList;
    }

    /**
     * Java serialization of this bean also writes the list elements and goodsInfo, so
     * PickChildBean and CutOrderGoodsBean must be serializable for it to succeed.
     */
    @SerializedName("pickUpList")
    private List<PickChildBean> pickUpList;

   public CutOrderGoodsBean getGoodsInfo(){
        return this.goodsInfo;
   }

   public double getSubTotalPrice() {
        return subTotalPrice;
    }

    public void setSubTotalPrice(double subTotalPrice) {
        this.subTotalPrice = subTotalPrice;
    }

    @SerializedName("subTotalPrice")
    private double subTotalPrice;
    @SerializedName("goodsInfo")
   private  CutOrderGoodsBean goodsInfo;
}
