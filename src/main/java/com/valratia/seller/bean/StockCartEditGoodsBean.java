/*
 * Describes one stock cart line for an edit, with Gson keys taken from each @SerializedName: the
 * cart item, SKU, spec name, supply, goods and live room ids, plus updateCnt. Every field is
 * boxed, so unset ones stay null and Gson leaves them out of its output by default.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StockCartEditGoodsBean implements Serializable {

    private static final long serialVersionUID = -7941933729396989034L;
    /**
     * The count for the update; the bean does not check its sign or range.
     */
    @SerializedName("updateCnt")
    private Integer updateCnt;
    //购物车项编号
    @SerializedName("cartId")
    private Integer cartId;
    @SerializedName("skuId")
    private Integer skuId;
    //商品sku属性
    @SerializedName("specName")
    private String specName;
    /**
     * supId and goodsId are Long, while cartId and skuId are Integer and cannot hold ids above
     * 2147483647.
     */
    @SerializedName("supId")
    private Long supId;
    @SerializedName("goodsId")
    private Long goodsId;
    //直播间编号
    @SerializedName("liveId")
    private Long liveId;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getUpdateCnt() {
        return updateCnt;
    }

    public void setUpdateCnt(Integer updateCnt) {
        this.updateCnt = updateCnt;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public Long getLiveId() {
        return liveId;
    }

    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }
}
