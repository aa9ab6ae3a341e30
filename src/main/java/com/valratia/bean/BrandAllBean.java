/*
 * Holds two lists of brand entries, bound to the JSON keys sellHot and unSellHot. Its accessors
 * store and return the list references as given.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.bean.SelectBrandListBean;

import java.io.Serializable;
import java.util.List;

public class BrandAllBean implements Serializable {
    /**
     * A fixed serial id means adding or removing fields does not by itself stop earlier serialized
     * instances from loading.
     */
    private static final long serialVersionUID = -6740712259136971007L;

    @SerializedName("sellHot")
    private List<SelectBrandListBean> sellHot;

    @SerializedName("unSellHot")
    private List<SelectBrandListBean> unSellHot;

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
}
