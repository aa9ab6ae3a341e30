/*
 * Carries three lists that Gson fills from JSON through the @SerializedName keys. sellHot and
 * unSellHot hold SelectBrandListBean entries, and levels holds HomeSortOneBean entries; each is
 * read and replaced through a plain getter and setter.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BrandLinkLevelBean implements Serializable  {

    /**
     * Fixed value, so Java serialization still accepts stored instances after edits to the class;
     * changing it makes older streams fail to load.
     */
    private static final long serialVersionUID = -6740712259136971007L;
    @SerializedName("sellHot")
    private List<SelectBrandListBean> sellHot;

    @SerializedName("unSellHot")
    private List<SelectBrandListBean> unSellHot;

    @SerializedName("levels")
    private List<HomeSortOneBean> levels;

    public List<SelectBrandListBean> getSellHot() {
        return sellHot;
    }

    public void setSellHot(List<SelectBrandListBean> sellHot) {
        this.sellHot = sellHot;
    }

    public List<SelectBrandListBean> getUnSellHot() {
        return unSellHot;
    }

    public void setUnSellHot(List<SelectBrandListBean> unSellHot) {
        this.unSellHot = unSellHot;
    }

    public List<HomeSortOneBean> getLevels() {
        return levels;
    }

    public void setLevels(List<HomeSortOneBean> levels) {
        this.levels = levels;
    }
}
