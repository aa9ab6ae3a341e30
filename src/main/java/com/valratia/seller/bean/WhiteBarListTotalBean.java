/*
 * One page of SellerWhiteBarBean items with a total count. total is its own field and is never
 * derived from items, so the two need not match.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class WhiteBarListTotalBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<SellerWhiteBarBean> items;

    private Integer total;

    public List<SellerWhiteBarBean> getItems() {
        return items;
    }

    public Integer getTotal() {
        return total;
    }
}
