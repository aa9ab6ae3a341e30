/*
 * Describes one period row of a cash bill's history: opening debt, the amounts incurred, repaid
 * and changed in the period, closing debt, and a flag for debt outside the billing period. It only
 * stores and returns values and does not implement Serializable.
 */
package com.valratia.seller.bean;

/**
 *收现账单历史记录
 */
public class MobileCashBillRecordBean {

    //账单记录id
    private Integer billingRecordId;

    //账期
    private String recordPeriod;

    //期初欠款
    private Double initBalance;

    //本期发生额
    private Double currentAmount;

    //本期还款额
    private Double currentRefundAmount;

    //本期变更欠款
    private Double currentChangeAmount;

    //期末欠款
    private Double lastAmount;

    //当前是否是账期 0:账期欠款 1:账期之外的欠款
    private int isOut;

    public Integer getBillingRecordId() {
        return billingRecordId;
    }

    public void setBillingRecordId(Integer billingRecordId) {
        this.billingRecordId = billingRecordId;
    }

    public String getRecordPeriod() {
        return recordPeriod;
    }

    public void setRecordPeriod(String recordPeriod) {
        this.recordPeriod = recordPeriod;
    }

    /**
     * The Double amounts read null until set, and auto-unboxing one in arithmetic would throw
     * NullPointerException. No method here recomputes the closing debt from the opening debt and
     * the period amounts.
     */
    public Double getInitBalance() {
        return initBalance;
    }

    public void setInitBalance(Double initBalance) {
        this.initBalance = initBalance;
    }

    public Double getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(Double currentAmount) {
        this.currentAmount = currentAmount;
    }

    public Double getCurrentRefundAmount() {
        return currentRefundAmount;
    }

    public void setCurrentRefundAmount(Double currentRefundAmount) {
        this.currentRefundAmount = currentRefundAmount;
    }

    public Double getCurrentChangeAmount() {
        return currentChangeAmount;
    }

    public void setCurrentChangeAmount(Double currentChangeAmount) {
        this.currentChangeAmount = currentChangeAmount;
    }

    public Double getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(Double lastAmount) {
        this.lastAmount = lastAmount;
    }

    /**
     * isOut is a primitive int, so an unset flag reads 0, the same value the field comment uses
     * for in-period debt.
     */
    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }
}
