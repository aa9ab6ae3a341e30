/*
 * Request for one spec choice, made of a count, a SKU number and a shop goods SKU id; the fields
 * have setters only, and no method here reads them back.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SelectSpecRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The setter does no range check, so any count, including zero or a negative value, is stored.
     */
    private Integer goodsCnt;

    private String goodsSkuNo;

    private Integer shopGoodsSkuId;

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public void setGoodsSkuNo(String goodsSkuNo) {
        this.goodsSkuNo = goodsSkuNo;
    }

    public void setShopGoodsSkuId(Integer shopGoodsSkuId) {
        this.shopGoodsSkuId = shopGoodsSkuId;
    }
}
