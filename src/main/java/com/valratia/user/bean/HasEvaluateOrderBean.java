/*
 * Gson maps one evaluated goods entry from JSON onto these fields, and the getters and setters
 * only return and store references as given, so a list from getPicUrlList is the very list the
 * bean keeps.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * function: 已评论的商品
 * </pre>
 */

public class HasEvaluateOrderBean implements Serializable {

    private static final long serialVersionUID = 4044891850307693492L;
    /**
     * Boxed, so an absent goodsStarLevel key gives null and unboxing it to an int throws
     * NullPointerException.
     */
    @SerializedName("goodsStarLevel")
    private Integer goodsStarLevel;
    @SerializedName("content")
    private String content;
    /**
     * Elements are of the GoodsPicNewBean type from the db.orm package; Java serialization of this
     * bean also needs each element to be Serializable.
     */
    @SerializedName("picUrlList")
    private List<GoodsPicNewBean> picUrlList;
    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("skuName")
    private String skuName;
    @SerializedName("goodsPrice")
    private Double goodsPrice;
    @SerializedName("goodsCnt")
    private Integer goodsCnt;
    /**
     * Stored as the raw JSON string; no date parsing or format check happens here.
     */
    @SerializedName("contentTime")
    private String contentTime;
    /**
     * Integer id read from evaluationGoodsId, kept apart from goodsId, which is a Long.
     */
    @SerializedName("evaluationGoodsId")
    private Integer evaluationGoodsId;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("goodsId")
    private Long goodsId;
    /**
     * Order number kept as a String, so leading zeros or non-digit characters in the JSON value
     * survive unchanged.
     */
    @SerializedName("orderNo")
    private String orderNo;

    public Integer getGoodsStarLevel() {
        return goodsStarLevel;
    }

    public void setGoodsStarLevel(Integer goodsStarLevel) {
        this.goodsStarLevel = goodsStarLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<GoodsPicNewBean> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<GoodsPicNewBean> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getContentTime() {
        return contentTime;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    public Integer getEvaluationGoodsId() {
        return evaluationGoodsId;
    }

    public void setEvaluationGoodsId(Integer evaluationGoodsId) {
        this.evaluationGoodsId = evaluationGoodsId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
