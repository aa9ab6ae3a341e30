/*
 * Read-only holder for one goods awaiting review. goodsPrice and goodsCnt are boxed, so a line
 * total, for example 12.5 × 2 = 25.0, needs both checked for null first.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * One goods of an order still to review, as evaluate/sell/plan answers it; field names are the
 * JSON keys.
 */
public class EvalPlanBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private String goodsName;

    private String skuName;

    private String picUrl;

    private Double goodsPrice;

    private Integer goodsCnt;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }
}
