/*
 * Read-only pair of a deliverType code and a name; there are no setters, so both come only from
 * direct field writes.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

public class DeliveryTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deliverType;

    private String name;

    public String getDeliverType() {
        return deliverType;
    }

    public String getName() {
        return name;
    }
}
