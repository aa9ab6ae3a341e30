/*
 * Carries two identifiers returned for an order, orderId and orderNO, both kept as strings and
 * read only through getters.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PaySwellOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;

    private String orderNO;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNO() {
        return orderNO;
    }
}
