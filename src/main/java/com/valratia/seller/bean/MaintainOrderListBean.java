/*
 * Read-only row for an order list: the number, member name and mobile, creation time, a numeric
 * status with its text, and a gathering status text.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MaintainOrderListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String createTime;

    private String gatheringStatusDesc;

    private String memberMobile;

    private String memberName;

    private String no;

    /**
     * The Integer status code sits beside its statusDesc text; both are supplied together, and
     * nothing here keeps them in step.
     */
    private Integer status;

    private String statusDesc;

    public String getCreateTime() {
        return createTime;
    }

    public String getGatheringStatusDesc() {
        return gatheringStatusDesc;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getNo() {
        return no;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
