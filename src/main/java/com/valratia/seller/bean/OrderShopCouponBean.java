/*
 * Groups a list of OrderCouponBean under one supId for the order screen. Each @SerializedName
 * matches its field name, so Gson reads and writes the keys "list" and "supId".
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.bean.OrderCouponBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 优惠券
 */
public class OrderShopCouponBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of this class stable while its fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2246223713783176488L;
    @SerializedName("list")
    private List<OrderCouponBean> list;
    @SerializedName("supId")
    private Long supId;

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public List<OrderCouponBean> getList() {
        return list;
    }

    public void setList(List<OrderCouponBean> list) {
        this.list = list;
    }
}
