/*
 * One per-supId group in the supDatas of SellerGoodsCouponRequestBean, pairing a supId with that
 * group's goods list; Gson writes it as an object with "supId" and "goodsDatas". The list is kept
 * by reference, so later changes to it show up in the request.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：优惠券对象
 */
public class SellerGoodsCouponSupRequestBean implements Serializable {
    private static final long serialVersionUID = -644189403844273630L;
    /**
     * supId : 供应商id
     * goodsDatas : 商品列表
     */
    @SerializedName(value = "supId")
    private Long supId;
    @SerializedName(value = "goodsDatas")
    private List<SellerGoodsCouponGoodsRequestBean> goodsDatas;


    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public List<SellerGoodsCouponGoodsRequestBean> getGoodsDatas() {
        return goodsDatas;
    }

    public void setGoodsDatas(List<SellerGoodsCouponGoodsRequestBean> goodsDatas) {
        this.goodsDatas = goodsDatas;
    }

}
