/*
 * Request body that carries a list of per-shop promotion entries; it has only a setter, so a
 * caller fills it once and hands it on whole.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class ShopPromotionRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setItems is called; nothing here creates an empty list.
     */
    private List<ShopPromotionShopRequestBean> items;

    public void setItems(List<ShopPromotionShopRequestBean> items) {
        this.items = items;
    }
}
