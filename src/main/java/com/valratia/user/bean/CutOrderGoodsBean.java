/*
 * Describes one goods for a bargain order, filled field by field through setters. Only the count,
 * name, pictures, price and spec value have getters; goodsId, goodsNo, goodsSkuNo and shopSkuId
 * leave the object only through serialization, which reads the fields directly. Every field is
 * boxed and stays null until its setter runs.
 */
package com.valratia.user.bean;

import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class CutOrderGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer goodsCnt;

    private Long goodsId;

    private String goodsName;

    private String goodsNo;

    /**
     * A list of picture beans rather than one URL; it is kept by reference, not copied.
     */
    private List<GoodsPicNewBean> goodsPicUrl;

    private Double goodsPrice;

    private String goodsSkuNo;

    /**
     * An Integer, while goodsId is a Long.
     */
    private Integer shopSkuId;

    private String supSkuValue;

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoodsPicUrl(List<GoodsPicNewBean> goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsSkuNo(String goodsSkuNo) {
        this.goodsSkuNo = goodsSkuNo;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<GoodsPicNewBean> getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public String getSupSkuValue() {
        return supSkuValue;
    }
}
