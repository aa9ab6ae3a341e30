/*
 * Describes one promotion gift item with its goods id, count, name, shopSkuId, images and spec
 * text. SellerOrderShopBean and SellerOrderShopPromotionBean keep lists of these. The choose flag
 * records, on the client side, whether this gift was picked.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.bean.PicsInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 预下单赠品信息
 */
public class SellerOrderShopPromotionGiftBean implements Serializable {

    private static final long serialVersionUID = -6922397625252333718L;
    @SerializedName("goodsId")
    private Long goodsId; //商品ID
    @SerializedName("goodsCnt")
    private Integer goodsCnt; //赠品数量
    @SerializedName("goodsName")
    private String goodsName;//赠品名称
    /**
     * Integer, unlike the Long goodsId, so a JSON value above 2147483647 fails to parse into it
     * with a JsonSyntaxException.
     */
    @SerializedName("shopSkuId")
    private Integer shopSkuId;//shopSkuId
    @SerializedName("pics")
    private List<PicsInfoBean> pics;//赠品图片
    @SerializedName("value")
    private String value;//规格
    /**
     * A primitive that reads false until set; it is not transient, so Gson also writes it, under a
     * key derived from the field name.
     */
    private boolean choose; //是否选中赠品

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<PicsInfoBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsInfoBean> pics) {
        this.pics = pics;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
