/*
 * Request body holding a role type, coupon id, quantity and platform, written to JSON by Gson
 * under the keys in each @SerializedName.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerSwellOrderRequestBean implements Serializable {

    private static final long serialVersionUID = -1845868040496509711L;
    @SerializedName("roleType")
    private String roleType;
    @SerializedName("couponId")
    private Long couponId;
    /**
     * Primitive int, so it is sent as 0 when never set, while unset boxed or String fields stay
     * null and Gson omits nulls by default.
     */
    @SerializedName("num")
    private int num;
    @SerializedName("platform")
    private String platform;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
