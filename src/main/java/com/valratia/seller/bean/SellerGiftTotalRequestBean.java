/*
 * Wraps the list of SellerGiftRequestBean entries that Gson writes under "skuList", giving one
 * JSON object whose only key is that list. The setter stores the list by reference.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：购物车商品修改送赠品接口
 */
public class SellerGiftTotalRequestBean implements Serializable {
    private static final long serialVersionUID = 7653323471460204839L;

    /**
     * skuList : [{"supId":"9","skuId":"22072","num":"1"}]
     */

    @SerializedName(value = "skuList")
    private List<SellerGiftRequestBean> skuList;

    public List<SellerGiftRequestBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SellerGiftRequestBean> skuList) {
        this.skuList = skuList;
    }

}
