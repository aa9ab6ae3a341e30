/*
 * Top level of a promotion request. It holds only a list of SellerShopPromotionShopRequestBean
 * entries, which Gson writes under the key supDatas.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 总 ------------- 供应商列表
 */
public class SellerShopPromotionRequestBean implements Serializable {

    /**
     * supDatas : [{"supId":123456,"couponMoney":23.8,"goodsDatas":[...]}]
     * {@link SellerShopPromotionShopRequestBean}
     */

    private static final long serialVersionUID = 4355091814330245856L;

    /**
     * Null until set. Under Gson's defaults a null list is omitted from the JSON rather than sent
     * as [].
     */
    @SerializedName("supDatas")
    private List<SellerShopPromotionShopRequestBean> supDatas;

    public List<SellerShopPromotionShopRequestBean> getSupDatas() {
        return supDatas;
    }

    public void setSupDatas(List<SellerShopPromotionShopRequestBean> supDatas) {
        this.supDatas = supDatas;
    }
}
