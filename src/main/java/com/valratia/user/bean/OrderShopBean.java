/*
 * One shop's part of an order: buyer message, delivery type and freight, coupon and promotion
 * data, gift choices, pickup points and the shop's goods lines. It goes into OrderRequestBean's
 * items list, and its goods lines are OrderGoodsBean objects. Two goods lists exist: goodsInfo has
 * only a getter, so it is filled by deserialization, while goodsInfoList is set by a screen.
 * Nothing here keeps the two lists in step.
 */
package com.valratia.user.bean;

import com.valratia.bean.PickChildBean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class OrderShopBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buyerMessage;

    /**
     * couponId, couponMoney and couponTotalMoney are stored independently; none is derived from
     * another, and couponTotalMoney has no getter.
     */
    private Long couponId;

    private Double couponMoney;

    private Double couponTotalMoney;

    /**
     * A String here, while OrderDetailBean exposes deliverType as an Integer.
     */
    private String deliverType;

    private Double freight;

    /**
     * giftMessage and promoGiftInfo share the OrderShopPromotionGiftBean element type but are
     * separate lists; each setter keeps the caller's list without copying it.
     */
    private List<OrderShopPromotionGiftBean> giftMessage;

    /**
     * Not checked against the size of giftMessage or against how many gifts have choose set.
     */
    private Integer giftNum;

    private List<OrderGoodsBean> goodsInfo;

    private List<OrderGoodsBean> goodsInfoList;

    /**
     * A boxed Boolean named isPromo, with accessors getIsPromo and setIsPromo that keep that name;
     * it is null until set.
     */
    private Boolean isPromo;

    private Boolean mail;

    /**
     * Stored as given; payMoney is not recomputed here from freight, coupon or promotion amounts.
     */
    private Double payMoney;

    /**
     * PickChildBean comes from com.valratia.bean, and its content is not defined here.
     */
    private List<PickChildBean> pickUpList;

    private List<OrderShopPromotionGiftBean> promoGiftInfo;

    /**
     * A Long here, as in OrderShopPromotionBean, but a String in OrderDetailBean.
     */
    private Long promoId;

    private String promoInfo;

    private Double promoMoney;

    private Long shopId;

    private String shopName;

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public void setCouponTotalMoney(Double couponTotalMoney) {
        this.couponTotalMoney = couponTotalMoney;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public Double getFreight() {
        return freight;
    }

    public void setFreight(Double freight) {
        this.freight = freight;
    }

    public List<OrderShopPromotionGiftBean> getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(List<OrderShopPromotionGiftBean> giftMessage) {
        this.giftMessage = giftMessage;
    }

    public Integer getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(Integer giftNum) {
        this.giftNum = giftNum;
    }

    public List<OrderGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public List<OrderGoodsBean> getGoodsInfoList() {
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<OrderGoodsBean> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }

    public Boolean getIsPromo() {
        return isPromo;
    }

    public void setIsPromo(Boolean isPromo) {
        this.isPromo = isPromo;
    }

    public Boolean getMail() {
        return mail;
    }

    public void setMail(Boolean mail) {
        this.mail = mail;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public List<PickChildBean> getPickUpList() {
        return pickUpList;
    }

    public void setPickUpList(List<PickChildBean> pickUpList) {
        this.pickUpList = pickUpList;
    }

    public List<OrderShopPromotionGiftBean> getPromoGiftInfo() {
        return promoGiftInfo;
    }

    public void setPromoGiftInfo(List<OrderShopPromotionGiftBean> promoGiftInfo) {
        this.promoGiftInfo = promoGiftInfo;
    }

    public void setPromoId(Long promoId) {
        this.promoId = promoId;
    }

    public String getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(String promoInfo) {
        this.promoInfo = promoInfo;
    }

    public Double getPromoMoney() {
        return promoMoney;
    }

    public void setPromoMoney(Double promoMoney) {
        this.promoMoney = promoMoney;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
