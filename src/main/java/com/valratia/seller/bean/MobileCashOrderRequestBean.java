/*
 * Settings for paying one cart: cartId, deliveryFee, a discount type and value, malingType,
 * payMoney and type. Every field except type has both a getter and a setter.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class MobileCashOrderRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long cartId;

    /**
     * deliveryFee and discountValue are text while payMoney is a BigDecimal, so convert the text
     * before doing any arithmetic with payMoney.
     */
    private String deliveryFee;

    /**
     * discountType and malingType are Integer codes whose meanings are not given here, and they
     * stay null until set.
     */
    private Integer discountType;

    private String discountValue;

    private Integer malingType;

    private BigDecimal payMoney;

    /**
     * type has only a setter, so it is read back only through direct field access.
     */
    private Integer type;

    public Long getCartId() {
        return cartId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public Integer getMalingType() {
        return malingType;
    }

    public void setMalingType(Integer malingType) {
        this.malingType = malingType;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
