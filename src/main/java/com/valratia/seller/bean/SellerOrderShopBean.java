/*
 * Holds one supplier's share of an order: its goods, freight, delivery choice, buyer note, coupon,
 * promotion and gift data, pick-up points and gold-coin activity, plus client-side selection
 * flags. SellerOrderRequestBean collects these in its items list, and SellerOrderShopGoldBean and
 * SellerOrderShopPromotionGiftBean hang off it as nested objects. Gson works on the fields
 * directly, so JSON keys come from the annotations or field names, never from accessor names.
 * Accessors only store or return one field each.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 买家-确认下单-供应商订单信息
 */
public class SellerOrderShopBean implements Serializable {

    private static final long serialVersionUID = -7506079502718904254L;
    @SerializedName("supId")
    private Long supId; //供应商id
    @SerializedName("supName")
    private String supName; //供应商名称
    /**
     * Nothing in this class checks this requirement; a bean built without setGoodsMessage simply
     * holds null.
     */
    @SerializedName("goodsMessage")
    private List<SellerOrderGoodsBean> goodsMessage; //商品信息，必填
    /**
     * Boxed and allowed to be null, so auto-unboxing it in double arithmetic throws
     * NullPointerException unless it is checked first.
     */
    @SerializedName("freight")
    private Double freight; //运费,必填,预支付订单接口中为null
    @SerializedName("deliverType")
    private String deliverType; //配送方式,参照物流匹配中的id
    @SerializedName("buyerMessage")
    private String buyerMessage; //买家备注
    @SerializedName("couponId")
    private Long couponId; //优惠券id，预下单阶段为null
    /**
     * Primitive, so an absent key yields 0.0, indistinguishable from a real zero payment.
     */
    @SerializedName("payMoney")
    private double payMoney; //实付金额
    /**
     * The accessors are named getMail and setMail, but Gson reads the field itself, so the JSON
     * key remains isMail.
     */
    @SerializedName("isMail")
    private Boolean isMail; //是否偏远地区,false:否，true:是
    /**
     * Has no annotation, so its JSON key comes from Gson's naming policy applied to the field
     * name.
     */
    private Double couponMoney;
    @SerializedName("promoMoney")
    private Double promoMoney; //促销金额
    @SerializedName("promoInfo")
    private String promoInfo; //促销信息
    @SerializedName("isPromo")
    private Boolean isPromo; //是否参与促销
    /**
     * Same element type as promoGiftInfo; the two lists are set separately, so moving a gift from
     * the offered list to the chosen one is left to the caller.
     */
    @SerializedName("giftMessage")
    private List<SellerOrderShopPromotionGiftBean> giftMessage; //已选择的促销赠品
    @SerializedName("promoGiftInfo")
    private List<SellerOrderShopPromotionGiftBean> promoGiftInfo; //可选择促销赠品
    @SerializedName("giftNum")
    private Integer giftNum; //赠品个数
    @SerializedName("couponTotalMoney")
    private Double couponTotalMoney;
    @SerializedName("promoId")
    private Long promoId; //参与促销活动Id
    /**
     * Element type matches SellerPickChildBean.list, so a supplier's list from there can be
     * assigned here without conversion.
     */
    @SerializedName("pickUpList")
    private List<DeliveryTypeBean> pickUpList; //地点自提
    /**
     * Kept apart from sellerOrderShopGoldBean.activityId; this class never copies one into the
     * other, so both must be set when they should agree.
     */
    @SerializedName("goldCoinDeductActivityId")
    private Long goldCoinDeductActivityId; //金币抵扣活动id

    /**
     * These flags are not transient, so Gson serializes them too, under keys its naming policy
     * derives from the field names; as primitives they read false until set.
     */
    private boolean isChoose; //是否选中 -默认不选中
    private boolean isSelectGold; //是否选中金币

    /**
     * Not annotated, so it is written under a key derived from the field name; null until
     * setSellerOrderShopGoldBean is called.
     */
    private SellerOrderShopGoldBean sellerOrderShopGoldBean;//订单金币活动bean


    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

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

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public Double getFreight() {
        return freight;
    }

    public void setFreight(Double freight) {
        this.freight = freight;
    }

    public List<SellerOrderGoodsBean> getGoodsMessage() {
        return goodsMessage;
    }

    public void setGoodsMessage(List<SellerOrderGoodsBean> goodsMessage) {
        this.goodsMessage = goodsMessage;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public List<DeliveryTypeBean> getPickUpList() {
        return pickUpList;
    }

    public void setPickUpList(List<DeliveryTypeBean> pickUpList) {
        this.pickUpList = pickUpList;
    }

    public Double getPromoMoney() {
        return promoMoney;
    }

    public void setPromoMoney(Double promoMoney) {
        this.promoMoney = promoMoney;
    }

    public String getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(String promoInfo) {
        this.promoInfo = promoInfo;
    }

    public Boolean getIsPromo() {
        return isPromo;
    }

    public void setIsPromo(Boolean isPromo) {
        this.isPromo = isPromo;
    }

    public List<SellerOrderShopPromotionGiftBean> getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(List<SellerOrderShopPromotionGiftBean> giftMessage) {
        this.giftMessage = giftMessage;
    }

    public List<SellerOrderShopPromotionGiftBean> getPromoGiftInfo() {
        return promoGiftInfo;
    }

    public void setPromoGiftInfo(List<SellerOrderShopPromotionGiftBean> promoGiftInfo) {
        this.promoGiftInfo = promoGiftInfo;
    }

    public Integer getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(Integer giftNum) {
        this.giftNum = giftNum;
    }

    public Double getCouponTotalMoney() {
        return couponTotalMoney;
    }

    public void setCouponTotalMoney(Double couponTotalMoney) {
        this.couponTotalMoney = couponTotalMoney;
    }

    public Long getPromoId() {
        return promoId;
    }

    public void setPromoId(Long promoId) {
        this.promoId = promoId;
    }

    public Boolean getMail() {
        return isMail;
    }

    public void setMail(Boolean mail) {
        isMail = mail;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isSelectGold() {
        return isSelectGold;
    }

    public void setSelectGold(boolean selectGold) {
        isSelectGold = selectGold;
    }

    public SellerOrderShopGoldBean getSellerOrderShopGoldBean() {
        return sellerOrderShopGoldBean;
    }

    public void setSellerOrderShopGoldBean(SellerOrderShopGoldBean sellerOrderShopGoldBean) {
        this.sellerOrderShopGoldBean = sellerOrderShopGoldBean;
    }

    public Long getGoldCoinDeductActivityId() {
        return goldCoinDeductActivityId;
    }

    public void setGoldCoinDeductActivityId(Long goldCoinDeductActivityId) {
        this.goldCoinDeductActivityId = goldCoinDeductActivityId;
    }
}
