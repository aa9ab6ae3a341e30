/*
 * Holds four order counts returned by the server, one for each order status, each mapped by
 * @SerializedName and exposed through plain accessors. The counts are boxed Integers, so a missing
 * key leaves null rather than 0, and callers that unbox them need a null check.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// 描述：服务器传回接口需要的信息
public class SellerOrderNumBean implements Serializable {


    /**
     * Java serialization checks this on read, so changing it breaks loading of previously
     * serialized instances.
     */
    private static final long serialVersionUID = 9073411925759137314L;

    @SerializedName("unpayNumber")
    private Integer unpayNumber;                    // 待付款订单个数
    @SerializedName("unreceiptNumber")
    private Integer unreceiptNumber;                // 待收货订单个数
    @SerializedName("refundNumber")
    private Integer refundNumber;                    // 退款处理订单个数
    @SerializedName("undeliverNumber")
    private Integer undeliverNumber;                // 待发货订单个数

    public Integer getUnpayNumber() {
        return unpayNumber;
    }

    public void setUnpayNumber(Integer unpayNumber) {
        this.unpayNumber = unpayNumber;
    }

    public Integer getUnreceiptNumber() {
        return unreceiptNumber;
    }

    public void setUnreceiptNumber(Integer unreceiptNumber) {
        this.unreceiptNumber = unreceiptNumber;
    }

    public Integer getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(Integer refundNumber) {
        this.refundNumber = refundNumber;
    }

    public Integer getUndeliverNumber() {
        return undeliverNumber;
    }

    public void setUndeliverNumber(Integer undeliverNumber) {
        this.undeliverNumber = undeliverNumber;
    }
}
