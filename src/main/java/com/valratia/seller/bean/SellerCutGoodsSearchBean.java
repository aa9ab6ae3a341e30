/*
 * Holds one goods entry found by the bargain goods search, decoded by Gson, with its id, shopId,
 * brandId, supId, title and picture link, plus an optional SellerCutGoodsSkuBean carrying its spec
 * and SKU list. brandId is stored as a nullable Integer but read back as an int through
 * getBrandId.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能：砍价屏蔽商品搜索实体
 */
public class SellerCutGoodsSearchBean implements Serializable {
    private static final long serialVersionUID = -3693343936230261235L;
    /**
     * brandId : 1 品牌id
     * goodsPic : 图片链接
     * id : 1
     * shopId : 1
     * supId : 1
     * title : 商品标题
     */

    @SerializedName(value = "id")
    private Long id;
    @SerializedName(value = "shopId")
    private Long shopId;
    @SerializedName(value = "brandId")
    private Integer brandId;
    @SerializedName(value = "goodsPic")
    private String goodsPic;
    @SerializedName(value = "supId")
    private Integer supId;
    @SerializedName(value = "title")
    private String title;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SellerCutGoodsSkuBean getSellerCutGoodsSkuBean() {
        return sellerCutGoodsSkuBean;
    }

    public void setSellerCutGoodsSkuBean(SellerCutGoodsSkuBean sellerCutGoodsSkuBean) {
        this.sellerCutGoodsSkuBean = sellerCutGoodsSkuBean;
    }

    /**
     * This field has no annotation, so Gson maps it under the key "sellerCutGoodsSkuBean"; it
     * stays null until it is set or present in the JSON.
     */
    private SellerCutGoodsSkuBean sellerCutGoodsSkuBean;

    /**
     * A missing brandId reads as 0, as an absent "brandId" argument does.
     */
    public int getBrandId() {
        return brandId == null ? 0 : brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public Integer getSupId() {
        return supId;
    }

    public void setSupId(Integer supId) {
        this.supId = supId;
    }

    /**
     * This Integer overload is the only setter that can store null. A bare null argument resolves
     * here because int cannot take null, and getBrandId then reports 0.
     */
    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }
}
