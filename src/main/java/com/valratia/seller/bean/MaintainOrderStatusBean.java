/*
 * Pairs an Integer status with its statusDesc, neither of which can change after construction. The
 * constructor takes statusDesc first, then status, which is the reverse of InventoryStatusBean, so
 * check the argument order when copying calls.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

public class MaintainOrderStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer status;

    private String statusDesc;

    public MaintainOrderStatusBean(String statusDesc, Integer status) {
        this.statusDesc = statusDesc;
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
