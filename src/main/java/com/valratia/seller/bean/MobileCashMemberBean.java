/*
 * Holds one member's data for the cashier screen: identity, contact details, amounts, level and a
 * selection flag. Values are only stored and returned, except that the identity and memberLevel
 * getters turn a null into 0.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * @Description 收银 会员信息
 */

public class MobileCashMemberBean implements Serializable {

    private Integer memberId;
    private String memberName;
    private String mobile;
    private String createTime;
    private String titleUrl;
    /**
     * Boxed, so it can be null. getIdentity hides that from callers.
     */
    private Integer identity;
    /**
     * Both amount fields are boxed Doubles with no default. Their getters can return null, and
     * unboxing that null throws a NullPointerException.
     */
    private Double preReceiveAmount;
    private Double billAmount;
    private Integer memberLevel;
    /**
     * The getter is isSelect and the setter is setSelect, so bean-style tools see a property named
     * "select", not "isSelect".
     */
    private boolean isSelect;/*是否选中*/
    /**
     * This is a primitive int, so an instance that never had it set reads 0.
     */
    private int customerGroupIdentity;/*是否自定义分组*/

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /**
     * If identity was never set, this returns 0 instead of null. Callers can then unbox or compare
     * it directly, for example getIdentity() == 1 is simply false.
     */
    public Integer getIdentity() {
        return identity == null ? 0 : identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    /**
     * Uses the same null-to-0 rule as getIdentity. A member with no level set reads as level 0.
     */
    public Integer getMemberLevel() {
        return memberLevel == null ? 0 : memberLevel;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public Double getPreReceiveAmount() {
        return preReceiveAmount;
    }

    public void setPreReceiveAmount(Double preReceiveAmount) {
        this.preReceiveAmount = preReceiveAmount;
    }

    public Double getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(Double billAmount) {
        this.billAmount = billAmount;
    }

    public int getCustomerGroupIdentity() {
        return customerGroupIdentity;
    }

    public void setCustomerGroupIdentity(int customerGroupIdentity) {
        this.customerGroupIdentity = customerGroupIdentity;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
