/*
 * One banner entry parsed by Gson holds an image URL, a turn type, title and URL, and optional
 * article, goods, shop, brand and goods-type ids, and nothing here checks turnType against those
 * ids, so any of them is null whenever the JSON omits it.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <pre>
 * function: 首页广告栏
 * </pre>
 */
public class HomeBannerBean implements Serializable {
    private static final long serialVersionUID = 859209465763985191L;
    @SerializedName("turnUrl")
    private String turnUrl;
    @SerializedName("focusImgUrl")
    private String focusImgUrl;
    @SerializedName("turnTitle")
    private String turnTitle;
    /**
     * A String rather than an enum, so any value in the JSON is stored unchanged, including values
     * no caller expects.
     */
    @SerializedName("turnType")
    private String turnType;

    /**
     * articleId is an Integer while the goods, shop, brand and goods-type ids below are Long;
     * changing one of these types changes the range of numbers Gson will accept for it.
     */
    @SerializedName("articleId")
    private Integer articleId;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("shopId")
    private Long shopId;
    @SerializedName("brandId")
    private Long brandId;
    @SerializedName("goodsTypeId")
    private Long goodsTypeId;
    /**
     * Integer level sent next to goodsTypeId; nothing here ties the two, so either can be null on
     * its own.
     */
    @SerializedName("goodsTypeLevel")
    private Integer goodsTypeLevel;
    /**
     * Boxed Integer; an absent articleState key yields null rather than 0.
     */
    @SerializedName("articleState")
    private Integer articleState;


    public String getFocusImgUrl() {
        return focusImgUrl;
    }

    public void setFocusImgUrl(String focusImgUrl) {
        this.focusImgUrl = focusImgUrl;
    }

    public String getTurnType() {
        return turnType;
    }

    public void setTurnType(String turnType) {
        this.turnType = turnType;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public String getTurnTitle() {
        return turnTitle;
    }

    public void setTurnTitle(String turnTitle) {
        this.turnTitle = turnTitle;
    }


    public Integer getArticleId() {
        return articleId;
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public Long getGoodsTypeId() {
        return goodsTypeId;
    }

    public void setGoodsTypeId(Long goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public Integer getGoodsTypeLevel() {
        return goodsTypeLevel;
    }

    public void setGoodsTypeLevel(Integer goodsTypeLevel) {
        this.goodsTypeLevel = goodsTypeLevel;
    }

    public Integer getArticleState() {
        return articleState;
    }

    public void setArticleState(Integer articleState) {
        this.articleState = articleState;
    }
}
