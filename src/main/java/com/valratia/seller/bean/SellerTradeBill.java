/*
 * Represents one trade record with time, type, state, amount, payment mode and number, filled by
 * Gson from short JSON keys such as type, state, money, mode and no. The copy constructor lets
 * SellerTradeBillItem wrap an existing bill, and a null source keeps the defaults. Six fields are
 * public and also have getters and setters, so they can be changed either way.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.bean.PayTypeBean;

import java.io.Serializable;

public class SellerTradeBill implements Serializable {

    private static final long serialVersionUID = 1269829114941400043L;

    public SellerTradeBill() {
    }

    /**
     * Copies each field shallowly, so payMode ends up shared with the source and a change made
     * through one bill shows in the other. A null source returns early, leaving createTime at 0
     * and the rest null.
     */
    public SellerTradeBill(SellerTradeBill bill) {
        if (bill == null)
            return;

        createTime = bill.createTime;
        tradeType = bill.tradeType;
        tradeState = bill.tradeState;
        tradeMoney = bill.tradeMoney;
        payMode = bill.payMode;
        tradeNo = bill.tradeNo;
        typeDesc = bill.typeDesc;
        moneyText = bill.moneyText;
    }

    /**
     * Primitive long, so a missing createTime key reads as 0 rather than null.
     */
    @SerializedName("createTime")
    public long createTime;

    @SerializedName("type")
    public String tradeType;

    @SerializedName("state")
    public String tradeState;

    @SerializedName("money")
    public Double tradeMoney;

    @SerializedName("mode")
    public PayTypeBean payMode;

    @SerializedName("no")
    public String tradeNo;

    @SerializedName("typeDesc")
    private String typeDesc;

    @SerializedName("moneyText")
    private String moneyText;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public Double getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(Double tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public PayTypeBean getPayMode() {
        return payMode;
    }

    public void setPayMode(PayTypeBean payMode) {
        this.payMode = payMode;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getMoneyText() {
        return moneyText;
    }

    public void setMoneyText(String moneyText) {
        this.moneyText = moneyText;
    }
}
