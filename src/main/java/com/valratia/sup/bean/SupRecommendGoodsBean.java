/*
 * Describes one recommended goods item: id, name, picture URL, three prices and a flag. Every
 * field is a boxed type that Gson leaves null when its key is missing, so callers should check for
 * null before unboxing a price or the flag.
 */
package com.valratia.sup.bean;

import java.io.Serializable;

public class SupRecommendGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double extendPrice;

    private Boolean flag;

    private Long goodsId;

    private String goodsName;

    private Double goodsPrice;

    private String picUrl;

    private Double shopPrice;

    public Double getExtendPrice() {
        return extendPrice;
    }

    public Boolean getFlag() {
        return flag;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getShopPrice() {
        return shopPrice;
    }
}
