/*
 * One goods entry with a name, a picture and a boxed price, which may be null.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class HomeGoodsInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goodsName;

    private String picUrl;

    private Double price;

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getPrice() {
        return price;
    }
}
