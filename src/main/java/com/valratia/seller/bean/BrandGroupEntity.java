/*
 * Describes one brand together with its supplier children, mapped by Gson, and hands the brand
 * name to the indexed-list base class through getTarget. isExpand is a local flag changed through
 * setExpand, and it starts false. Because the class is Serializable with a fixed serialVersionUID,
 * Java serialization also walks the child list, so its elements must be Serializable as well.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandGroupEntity extends BaseIndexPinyinBean implements Serializable {
    private static final long serialVersionUID = 5818676689356131913L;
    /**
     * brandId : 0
     * brandName : string
     * sellHot :
     * supCount : 0
     * shopSellBrandSupList : [{"supId":1,"supCatId":"string","supCatName":"string","supContacterName":"string","supContactePhone":"string"}]
     */
    /**
     *品牌名称
     */
    @SerializedName("brandName")
    private String brandName;
    /**
     *品牌id
     */
    @SerializedName("brandId")
    private Integer brandId;
    /**
     *销售量签名
     */
    @SerializedName("sellHot")
    private String sellHot;
    /**
     *供应商数量
     */
    @SerializedName("supCount")
    private Integer supCount;
    /**
     *新品标识
     */
    @SerializedName("newGoods")
    private Boolean newGoods;
    /**
     * 店铺ID
     */
    @SerializedName("shopId")
    private Long shopId;
    /**
     * The JSON key shopSellBrandSupList maps to children, so code and payload use different names
     * for the supplier list.
     */
    @SerializedName("shopSellBrandSupList")
    private ArrayList<SupChildEntity> children;
    /**
     * This field has no SerializedName, but Gson still maps non-transient fields, so an isExpand
     * key in the payload would set it. Otherwise it starts false.
     */
    private boolean isExpand;

    /**
     * An explicit no-arg constructor, which Gson can call when it builds instances.
     */
    public BrandGroupEntity() {
    }


    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }


    public String getSellHot() {
        return sellHot;
    }

    public void setSellHot(String sellHot) {
        this.sellHot = sellHot;
    }


    public Integer getSupCount() {
        return supCount;
    }

    public void setSupCount(Integer supCount) {
        this.supCount = supCount;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }


    public ArrayList<SupChildEntity> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<SupChildEntity> children) {
        this.children = children;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public Boolean getNewGoods() {
        return newGoods;
    }

    public void setNewGoods(Boolean newGoods) {
        this.newGoods = newGoods;
    }

    /**
     * Supplies brandName as the target text for BaseIndexPinyinBean, so a brand with no name gives
     * a null target.
     */
    @Override
    public String getTarget() {
        return brandName;
    }

}
