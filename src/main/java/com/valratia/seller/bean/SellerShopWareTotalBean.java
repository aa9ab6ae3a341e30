/*
 * Wraps a list of SellerShopWareBean entries under the JSON key items, as an envelope for Gson to
 * read or write. The list is null until set.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerShopWareTotalBean implements Serializable {

    private static final long serialVersionUID = -8299162769972019553L;

    @SerializedName("items")
    private List<SellerShopWareBean> items;

    public List<SellerShopWareBean> getItems() {
        return items;
    }

    public void setItems(List<SellerShopWareBean> items) {
        this.items = items;
    }

}
