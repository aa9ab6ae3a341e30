/*
 * Holds five promotion text values, title, discount, gift, mail and reduce, all strings exposed
 * read-only. With no setters or constructor, only reflection-based parsing or deserialization can
 * fill them.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

public class PromotionStoreGoodsLevelDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    private String discount;

    private String gift;

    private String mail;

    private String reduce;

    private String title;

    public String getDiscount() {
        return discount;
    }

    public String getGift() {
        return gift;
    }

    public String getMail() {
        return mail;
    }

    public String getReduce() {
        return reduce;
    }

    public String getTitle() {
        return title;
    }
}
