/*
 * Set-only request holder that pairs a list of CashierGoodsBean params with a remark string; both
 * stay null until set, and the list is kept by reference.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SubmitGoodsToCashierRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CashierGoodsBean> params;

    private String remark;

    public void setParams(List<CashierGoodsBean> params) {
        this.params = params;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
