/*
 * Gathers the home page payload that Gson reads from one JSON object into four lists of banners,
 * type info, brand info and goods, each typed by its own bean class.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * function: 首页数据
 * </pre>
 */
public class HomeTotalBean implements Serializable {

    private static final long serialVersionUID = 5710794501899770903L;

    /**
     * The JSON key is spelled focuPics and must stay so for Gson to fill this list.
     */
    @SerializedName("focuPics")
    private List<HomeBannerBean> focuPics;
    @SerializedName("typeInfo")
    private List<HomeTypeInfoBean> typeInfo;
    @SerializedName("brandInfo")
    private List<HomeBrandInfoBean> brandInfo;
    /**
     * Each list is null, not empty, when its key is missing, and every getter hands back the
     * stored list itself.
     */
    @SerializedName("goods")
    private List<HomeGoodsBean> goods;

    public List<HomeBannerBean> getFocuPics() {
        return focuPics;
    }

    public void setFocuPics(List<HomeBannerBean> focuPics) {
        this.focuPics = focuPics;
    }

    public List<HomeTypeInfoBean> getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(List<HomeTypeInfoBean> typeInfo) {
        this.typeInfo = typeInfo;
    }

    public List<HomeBrandInfoBean> getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(List<HomeBrandInfoBean> brandInfo) {
        this.brandInfo = brandInfo;
    }

    public List<HomeGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<HomeGoodsBean> goods) {
        this.goods = goods;
    }

}
