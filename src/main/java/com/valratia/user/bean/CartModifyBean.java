/*
 * Holds three JSON values, filled by Gson by key. When their key is absent, the primitives cnt and
 * price read 0, while shopGoodsSkuId reads null.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartModifyBean implements Serializable {
    /**
     * Stable identifier that Java serialization checks when a stored copy of this bean is read
     * back.
     */
    private static final long serialVersionUID = -5734865128417507499L;
    @SerializedName("cnt")
    private int cnt;

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public Integer getShopGoodsSkuId() {
        return shopGoodsSkuId;
    }

    public void setShopGoodsSkuId(Integer shopGoodsSkuId) {
        this.shopGoodsSkuId = shopGoodsSkuId;
    }

    @SerializedName("shopGoodsSkuId")
    private Integer shopGoodsSkuId;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @SerializedName("price")
    private double price;
}
