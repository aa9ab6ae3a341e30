/*
 * Collects the ids needed to save goods pictures: goods, picture and shop ids, plus one
 * SkuPicListBean per sku that pairs a skuId with a skuPicId. Only setters exist, so the values are
 * read back solely through reflection-based conversion or Java serialization.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SaveUploadGoodsPicBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private Long picId;

    private Long shopId;

    /**
     * The setter stores the caller's list by reference, so later changes to that list show up
     * here.
     */
    private List<SkuPicListBean> skuPicList;

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setPicId(Long picId) {
        this.picId = picId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setSkuPicList(List<SkuPicListBean> skuPicList) {
        this.skuPicList = skuPicList;
    }

    public static class SkuPicListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private Long skuId;

        private Long skuPicId;

        public void setSkuId(Long skuId) {
            this.skuId = skuId;
        }

        public void setSkuPicId(Long skuPicId) {
            this.skuPicId = skuPicId;
        }
    }
}
