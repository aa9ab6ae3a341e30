/*
 * Carries one supplier's detail as the server returns it: name, address, two phone strings and two
 * goods lists. Gson fills the private fields directly, so there are no setters, and any key
 * missing from the JSON leaves its field null.
 */
package com.valratia.sup.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SupDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * May be null when the answer has no activeGoods key, so check it before iterating.
     */
    private List<SupActiveGoodsBean> activeGoods;

    private String address;

    private String afterMobile;

    private String mobile;

    private List<SupRecommendGoodsBean> recommendGoods;

    private String supName;

    public List<SupActiveGoodsBean> getActiveGoods() {
        return activeGoods;
    }

    public String getAddress() {
        return address;
    }

    public String getAfterMobile() {
        return afterMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public List<SupRecommendGoodsBean> getRecommendGoods() {
        return recommendGoods;
    }

    public String getSupName() {
        return supName;
    }
}
