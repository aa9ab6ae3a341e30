/*
 * Carries one store promotion's details as read from JSON. These are text for the titles, time and
 * the mail, discount, reduce and gift terms; a gift count; lists of assigned goods, gifts,
 * province names and tiered goods details; and two flags. Each field is bound to its JSON key by
 * @SerializedName, and the accessors only read and write the fields.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.seller.bean.PromotionStoreGoodsLevelDetails;

import java.io.Serializable;
import java.util.List;

public class ShopPromotionDetailBean implements Serializable {
    /**
     * A fixed serial id keeps Java serialization stable across field changes; writing an instance
     * that way also writes the list elements, so their types must be serializable at that point.
     */
    private static final long serialVersionUID = 7614938993072577751L;

    /**
     * The JSON key comes from the annotation, not the Java name, so a field can be renamed without
     * changing the key it reads.
     */
    @SerializedName("title")
    private String title;

    @SerializedName("promoTitle")
    private String promoTitle;

    @SerializedName("promoTime")
    private String promoTime;

    /**
     * mail, discount and reduce are kept as strings; no number parsing happens in this class.
     */
    @SerializedName("mail")
    private String mail;

    @SerializedName("discount")
    private String discount;

    @SerializedName("reduce")
    private String reduce;

    @SerializedName("gift")
    private String gift;

    /**
     * Boxed, so giftNum is null when the key is absent, and unboxing it into an int would throw.
     */
    @SerializedName("giftNum")
    private Integer giftNum;

    @SerializedName("assignGoodsList")
    private List<AssignGoodsListBean> assignGoodsList;

    @SerializedName("giftList")
    private List<GoodsGiftInfoBean> giftList;

    @SerializedName("promoWayDetail")
    private String promoWayDetail;

    /**
     * Province names arrive as a plain list of strings rather than objects.
     */
    @SerializedName("provincesName")
    private List<String> provincesName;

    /**
     * Also boxed, so it can be null. The accessors are named getPromo/setPromo and
     * getBegin/setBegin, without the field's "is" prefix.
     */
    @SerializedName("isPromo")
    private Boolean isPromo;

    @SerializedName("isBegin")
    private Boolean isBegin;

    @SerializedName("promotionStoreGoodsLevelDetails")
    private List<PromotionStoreGoodsLevelDetails> promotionStoreGoodsLevelDetails;

    public String getTitle() {
        return title;
    }

    public String getPromoTitle() {
        return promoTitle;
    }

    public void setPromoTitle(String promoTitle) {
        this.promoTitle = promoTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPromoTime() {
        return promoTime;
    }

    public void setPromoTime(String promoTime) {
        this.promoTime = promoTime;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getReduce() {
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public Integer getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(Integer giftNum) {
        this.giftNum = giftNum;
    }

    public List<AssignGoodsListBean> getAssignGoodsList() {
        return assignGoodsList;
    }

    public void setAssignGoodsList(List<AssignGoodsListBean> assignGoodsList) {
        this.assignGoodsList = assignGoodsList;
    }

    public List<GoodsGiftInfoBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GoodsGiftInfoBean> giftList) {
        this.giftList = giftList;
    }

    public List<String> getProvincesName() {
        return provincesName;
    }

    public void setProvincesName(List<String> provincesName) {
        this.provincesName = provincesName;
    }

    public String getPromoWayDetail() {
        return promoWayDetail;
    }

    public void setPromoWayDetail(String promoWayDetail) {
        this.promoWayDetail = promoWayDetail;
    }

    /**
     * Returns null, not false, when isPromo was absent, so a caller testing it needs a null check
     * or Boolean.TRUE.equals.
     */
    public Boolean getPromo() {
        return isPromo;
    }

    public void setPromo(Boolean promo) {
        isPromo = promo;
    }

    public Boolean getBegin() {
        return isBegin;
    }

    public void setBegin(Boolean begin) {
        isBegin = begin;
    }

    /**
     * Returns the list reference itself, so changes a caller makes to it also change this bean.
     */
    public List<PromotionStoreGoodsLevelDetails> getPromotionStoreGoodsLevelDetails() {
        return promotionStoreGoodsLevelDetails;
    }

    public void setPromotionStoreGoodsLevelDetails(List<PromotionStoreGoodsLevelDetails> promotionStoreGoodsLevelDetails) {
        this.promotionStoreGoodsLevelDetails = promotionStoreGoodsLevelDetails;
    }
}
