/*
 * Groups DeliveryTypeBean pick-up entries under one supId; SellerPickInfoBean keeps a list of
 * these. It declares no serialVersionUID, so the JVM computes one from the class shape and any
 * field change alters it.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerPickChildBean implements Serializable {



        @SerializedName("supId")
        private Long supId; //供应商id

        @SerializedName("list")
        private List<DeliveryTypeBean> list;

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public List<DeliveryTypeBean> getList() {
        return list;
    }

    public void setList(List<DeliveryTypeBean> list) {
        this.list = list;
    }
}
