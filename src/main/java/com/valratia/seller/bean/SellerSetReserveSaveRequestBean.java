/*
 * Request holder that is mostly written: setters fill the brand, goods, shop and sup ids, an ifSku
 * value and a list of SellerSupSkuEditBean items, and only the items can be read back. Unset
 * fields stay null, and the list is stored by reference, so later changes to the caller's list
 * show up here.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SellerSetReserveSaveRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long brandId;

    private Long goodsId;

    /**
     * An Integer rather than a boolean, so it is null when never set; the values it takes are
     * chosen by the caller.
     */
    private Integer ifSku;

    private List<SellerSupSkuEditBean> items;

    private Long shopId;

    private Integer supId;

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setIfSku(Integer ifSku) {
        this.ifSku = ifSku;
    }

    public List<SellerSupSkuEditBean> getItems() {
        return items;
    }

    public void setItems(List<SellerSupSkuEditBean> items) {
        this.items = items;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setSupId(Integer supId) {
        this.supId = supId;
    }
}
