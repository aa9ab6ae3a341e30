/*
 * Pairs one shop image id with its image string, mapped from the shopImgId and shopImg JSON keys,
 * and offers only plain accessors for the two.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerPersonPicsBean implements Serializable {

    private static final long serialVersionUID = 9219016416401808133L;

    @SerializedName("shopImgId")
    private Long shopImgId; //图片ID
    @SerializedName("shopImg")
    private String shopImg;

    public Long getShopImgId() {
        return shopImgId;
    }

    public void setShopImgId(Long shopImgId) {
        this.shopImgId = shopImgId;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }
}
