/*
 * Read-only record of one completed entry: a completion time as a Long, a score amount and a
 * status as strings, and a nested list of goods names. Only getters exist, so every field,
 * including the list, stays null unless deserialization sets it.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

public class SellerScoreDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long completeTime;

    /**
     * No default is assigned, so this is null rather than empty until set; check it before
     * iterating.
     */
    private List<OrderGoodsInfo> orderGoodsInfo;

    private String scoreNum;

    private String status;

    public Long getCompleteTime() {
        return completeTime;
    }

    public List<OrderGoodsInfo> getOrderGoodsInfo() {
        return orderGoodsInfo;
    }

    public String getScoreNum() {
        return scoreNum;
    }

    public String getStatus() {
        return status;
    }

    public static class OrderGoodsInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String goodsName;

        public String getGoodsName() {
            return goodsName;
        }
    }
}
