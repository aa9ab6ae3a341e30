/*
 * Holds a goods item's spec value and its list of SellerShopGoodsSkuInfo entries, decoded by Gson
 * from "spec" and "skuInfos"; SellerCutGoodsSearchBean carries it for SKU data. Both fields stay
 * null when their keys are absent.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerCutGoodsSkuBean implements Serializable {
    private static final long serialVersionUID = -1411393570539597688L;

    /**
     * spec : 1
     * skuInfos : [{"quantityInStock":1,"skuId":1,"specIds":[1]}]
     */

    @SerializedName(value = "spec")
    private Integer spec;
    @SerializedName(value = "skuInfos")
    private List<SellerShopGoodsSkuInfo> skuInfos;


    public Integer getSpec() {
        return spec;
    }

    public void setSpec(Integer spec) {
        this.spec = spec;
    }


    public List<SellerShopGoodsSkuInfo> getSkuInfos() {
        return skuInfos;
    }

    public void setSkuInfos(List<SellerShopGoodsSkuInfo> skuInfos) {
        this.skuInfos = skuInfos;
    }
}
