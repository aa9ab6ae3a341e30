/*
 * Wraps pick-up data as a list of SellerPickChildBean entries plus a supId, so both the outer bean
 * and each child carry a supId. Accessors only store and return fields, and the list setter keeps
 * the reference it is given.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 预下单自提信息
 */
public class SellerPickInfoBean implements Serializable {

    private static final long serialVersionUID = -3379494543925542164L;
    @SerializedName("pickUpList")
    private List<SellerPickChildBean> pickUpList;
    @SerializedName("supId")
    private Long supId; //供应商id


    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public List<SellerPickChildBean> getPickUpList() {
        return pickUpList;
    }

    public void setPickUpList(List<SellerPickChildBean> pickUpList) {
        this.pickUpList = pickUpList;
    }
}
