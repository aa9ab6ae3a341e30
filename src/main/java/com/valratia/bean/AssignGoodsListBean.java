/*
 * One goods entry from the server, with ids, name, picture, grant value and two prices, read only
 * through getters.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class AssignGoodsListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The ids are boxed Longs and stay null when their key is missing, so unboxing one without a
     * check throws.
     */
    private Long goodsId;

    private String goodsName;

    private String grant;

    private String picUrl;

    /**
     * Prices arrive as strings; no conversion happens here.
     */
    private String price;

    private Long shopOrSupId;

    private String shopTradePrice;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGrant() {
        return grant;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public Long getShopOrSupId() {
        return shopOrSupId;
    }

    public String getShopTradePrice() {
        return shopTradePrice;
    }
}
