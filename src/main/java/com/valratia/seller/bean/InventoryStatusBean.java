/*
 * Pairs a status with a statusDesc that cannot change after construction. The constructor takes
 * status first, then statusDesc, which is the reverse of MaintainOrderStatusBean.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

public class InventoryStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;

    private String statusDesc;

    public InventoryStatusBean(String status, String statusDesc) {
        this.status = status;
        this.statusDesc = statusDesc;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
