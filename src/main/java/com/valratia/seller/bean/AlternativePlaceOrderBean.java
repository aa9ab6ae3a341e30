/*
 * Carries a cart's id and number, an order count and a generation time, each read by Gson under
 * its own field name. All four are objects, so a missing key leaves null.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

public class AlternativePlaceOrderBean {

    @SerializedName("cartId")
    private Integer cartId;
    @SerializedName("cartNo")
    private String cartNo;
    @SerializedName("placeOrderNum")
    private Integer placeOrderNum;
    /**
     * The time stays a raw String, and any parsing or formatting is left to the caller.
     */
    @SerializedName("generateOrderTime")
    private String generateOrderTime;

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public String getCartNo() {
        return cartNo;
    }

    public void setCartNo(String cartNo) {
        this.cartNo = cartNo;
    }

    public Integer getPlaceOrderNum() {
        return placeOrderNum;
    }

    public void setPlaceOrderNum(Integer placeOrderNum) {
        this.placeOrderNum = placeOrderNum;
    }

    public String getGenerateOrderTime() {
        return generateOrderTime;
    }

    public void setGenerateOrderTime(String generateOrderTime) {
        this.generateOrderTime = generateOrderTime;
    }
}
