/*
 * Three star scores of a shop, integrated, delivery speed and after-sale, each held as a boxed
 * Double.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class ShopEvaluateTotalBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double afterSaleStar;

    private Double deliverySpeedStar;

    /**
     * May be null; unboxing a null score throws NullPointerException, so default it before use.
     */
    private Double integratedStar;

    public Double getAfterSaleStar() {
        return afterSaleStar;
    }

    public Double getDeliverySpeedStar() {
        return deliverySpeedStar;
    }

    public Double getIntegratedStar() {
        return integratedStar;
    }
}
