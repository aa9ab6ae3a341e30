/*
 * Describes one supplier's promotion result: description, discount amount, gift count, promoted
 * goods, participation flag, activity id and gift list. Its supId, promoInfo, giftNum, isPromo,
 * promoId and giftMessage share JSON keys and types with the matching SellerOrderShopBean fields,
 * so a caller can copy those values across directly. Accessors do nothing beyond storing and
 * returning fields.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerOrderShopPromotionBean implements Serializable {

    private static final long serialVersionUID = -4357927250400680422L;
    @SerializedName("supId")
    private Long supId; //供应商id
    @SerializedName("promoInfo")
    private String promoInfo;//活动描述
    /**
     * Boxed, so null when the key is absent, which differs from a zero discount; unbox only after
     * a null check.
     */
    @SerializedName("promoPrice")
    private Double promoPrice;//活动优惠金额
    @SerializedName("giftNum")
    private Integer giftNum;//赠品数量
    @SerializedName("goodsDatas")
    private List<SellerOrderShopPromotionGoodsBean> goodsDatas;//促销商品
    /**
     * Null when the key is missing, so writing if (getIsPromo()) throws NullPointerException in
     * that case.
     */
    @SerializedName("isPromo")
    private Boolean isPromo;//是否参与促销
    @SerializedName("promoId")
    private Long promoId;//活动id
    /**
     * Same element type as SellerOrderShopBean's giftMessage and promoGiftInfo; the setter keeps
     * the list reference it is given.
     */
    @SerializedName("giftMessage")
    private List<SellerOrderShopPromotionGiftBean> giftMessage;

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public String getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(String promoInfo) {
        this.promoInfo = promoInfo;
    }

    public Double getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(Double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public Integer getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(Integer giftNum) {
        this.giftNum = giftNum;
    }

    public List<SellerOrderShopPromotionGiftBean> getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(List<SellerOrderShopPromotionGiftBean> giftMessage) {
        this.giftMessage = giftMessage;
    }

    public List<SellerOrderShopPromotionGoodsBean> getGoodsDatas() {
        return goodsDatas;
    }

    public void setGoodsDatas(List<SellerOrderShopPromotionGoodsBean> goodsDatas) {
        this.goodsDatas = goodsDatas;
    }

    public Boolean getIsPromo() {
        return isPromo;
    }

    public void setIsPromo(Boolean isPromo) {
        this.isPromo = isPromo;
    }

    public Long getPromoId() {
        return promoId;
    }

    public void setPromoId(Long promoId) {
        this.promoId = promoId;
    }
}
