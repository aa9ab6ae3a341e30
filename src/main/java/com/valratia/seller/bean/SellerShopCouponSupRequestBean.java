/*
 * Holds one sup's part of a coupon request: its supId, a price, and the goods under it as
 * SellerShopCouponGoodsRequestBean entries. Gson maps each field to the JSON key in its
 * @SerializedName. The getters and setters only read and write the fields, with no checks.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 卖品信息
 */
public class SellerShopCouponSupRequestBean implements Serializable {

    /**
     * supId : 123456
     * price : 50
     * goodsDatas : [...]
     * {@link SellerShopCouponGoodsRequestBean}
     */

    private static final long serialVersionUID = 3705049396332339558L;

    @SerializedName("supId")
    private Long supId;
    @SerializedName("price")
    private Double price;
    /**
     * Null unless it is set or present in the JSON. Under Gson's default settings a null list is
     * left out of the output, while an empty list is written as [].
     */
    @SerializedName("goodsDatas")
    private List<SellerShopCouponGoodsRequestBean> goodsDatas;

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public List<SellerShopCouponGoodsRequestBean> getGoodsDatas() {
        return goodsDatas;
    }

    public void setGoodsDatas(List<SellerShopCouponGoodsRequestBean> goodsDatas) {
        this.goodsDatas = goodsDatas;
    }
}
