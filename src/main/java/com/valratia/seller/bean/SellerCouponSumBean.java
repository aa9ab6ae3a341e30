/*
 * Carries coupon tally counts decoded by Gson, each read from the JSON key of the same name. All
 * four are Integer, so any key the response omits leaves null, and unboxing such a getter's result
 * into an int throws NullPointerException.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerCouponSumBean implements Serializable {
    private static final long serialVersionUID = 9174617541936954076L;

    /**
     * total : 长度
     * totalNumber : 总数
     * totalReceivedNum : 已领总数
     * totalUsedNum : 已使用总数
     */

    @SerializedName(value = "total")
    private Integer total;
    @SerializedName(value = "totalNumber")
    private Integer totalNumber;
    @SerializedName(value = "totalReceivedNum")
    private Integer totalReceivedNum;
    /**
     * Nothing here checks that totalUsedNum stays within totalReceivedNum, or that
     * totalReceivedNum stays within totalNumber; the values are kept as sent.
     */
    @SerializedName(value = "totalUsedNum")
    private Integer totalUsedNum;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }

    public Integer getTotalReceivedNum() {
        return totalReceivedNum;
    }

    public void setTotalReceivedNum(Integer totalReceivedNum) {
        this.totalReceivedNum = totalReceivedNum;
    }

    public Integer getTotalUsedNum() {
        return totalUsedNum;
    }

    public void setTotalUsedNum(Integer totalUsedNum) {
        this.totalUsedNum = totalUsedNum;
    }
}
