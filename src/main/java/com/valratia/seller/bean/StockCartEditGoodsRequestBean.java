/*
 * Set-only request holder for editing several StockCartEditGoodsBean entries at once, together
 * with a roleId and a type string. The list is kept by reference, and every field stays null until
 * set.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class StockCartEditGoodsRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<StockCartEditGoodsBean> goodsList;

    private Long roleId;

    private String type;

    public void setGoodsList(List<StockCartEditGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
