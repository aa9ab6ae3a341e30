/*
 * Wraps a single list of cart goods so it serializes under the stockCartListGoods key; the setter
 * stores the list as given and nothing here checks its contents or null.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerLadderTimeGoodsRequestBean implements Serializable {


    private static final long serialVersionUID = -7322796011550816792L;

    @SerializedName("stockCartListGoods")
    private List<SellerCartGoodsBean> stockCartListGoods;       // 上传到服务器所需要的值，购买的商品列表  key stockCartListGoods


    public List<SellerCartGoodsBean> getStockCartListGoods() {
        return stockCartListGoods;
    }


    public void setStockCartListGoods(List<SellerCartGoodsBean> stockCartListGoods) {
        this.stockCartListGoods = stockCartListGoods;
    }

}
