/*
 * Carries one customer's cash-collection bill summary as plain fields with paired getters and
 * setters; no method computes or validates anything. The three amounts are held as strings, so any
 * arithmetic on them needs parsing first. The Integer ids and codes read null until set. The class
 * implements Serializable without declaring a serialVersionUID, so Java derives its stream id from
 * the class's shape.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 *收现账单信息
 */
public class MobileCashBillBean implements Serializable {

    //销售人员客户名
    private String clientName;

    //销售人员手机
    private String mobile;

    //销售人员客户id
    private Integer clientId;

    //结算周期
    private String clearingPeriod;

    //账期天数
    private String clearingDays;

    //应收金额
    private String shouldReceiveAmount;

    //已收金额
    private String alreadyReceiveAmount;

    //待收金额
    private String waitReceiveAmount;

    //客户身份 1：店长 2：店员
    private Integer identity;

    //店主等级
    private Integer memberLevel;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public String getClearingPeriod() {
        return clearingPeriod;
    }

    public void setClearingPeriod(String clearingPeriod) {
        this.clearingPeriod = clearingPeriod;
    }

    public String getClearingDays() {
        return clearingDays;
    }

    public void setClearingDays(String clearingDays) {
        this.clearingDays = clearingDays;
    }

    /**
     * The should-receive, already-received and waiting amounts are independent strings; no method
     * derives one from the others, so a caller changing one must update the rest itself.
     */
    public String getShouldReceiveAmount() {
        return shouldReceiveAmount;
    }

    public void setShouldReceiveAmount(String shouldReceiveAmount) {
        this.shouldReceiveAmount = shouldReceiveAmount;
    }

    public String getAlreadyReceiveAmount() {
        return alreadyReceiveAmount;
    }

    public void setAlreadyReceiveAmount(String alreadyReceiveAmount) {
        this.alreadyReceiveAmount = alreadyReceiveAmount;
    }

    public String getWaitReceiveAmount() {
        return waitReceiveAmount;
    }

    public void setWaitReceiveAmount(String waitReceiveAmount) {
        this.waitReceiveAmount = waitReceiveAmount;
    }

    /**
     * identity is returned as stored; the field comment gives meanings only for 1 and 2, and null
     * or any other number passes through unchanged.
     */
    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }
}
