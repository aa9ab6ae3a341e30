/*
 * Pickup data of one shop: its shopId and a list of PickChildBean options, each null when the JSON
 * lacks that key.
 */
package com.valratia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PickInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<PickChildBean> pickUpList;

    private Long shopId;

    public List<PickChildBean> getPickUpList() {
        return pickUpList;
    }

    public Long getShopId() {
        return shopId;
    }
}
