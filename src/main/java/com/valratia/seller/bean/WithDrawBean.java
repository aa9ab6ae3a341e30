/*
 * Gson-mapped holder for withdrawal data: an amount, an authentication code, an account string, a
 * maximum amount and a password-state flag, with plain accessors and no checks.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithDrawBean implements Serializable {
    private static final long serialVersionUID = 6398664570556729678L;
    @SerializedName("money")
    private double money;
    @SerializedName("authentication")
    private Integer authentication;
    @SerializedName("account")
    private String account;
    @SerializedName("maxMoney")
    private Double maxMoney;
    /**
     * Boxed Boolean: a missing key leaves null, and unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName("pwdState")
    private Boolean pwdState;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public Integer getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Integer authentication) {
        this.authentication = authentication;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Double getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(Double maxMoney) {
        this.maxMoney = maxMoney;
    }

    public Boolean getPwdState() {
        return pwdState;
    }

    public void setPwdState(Boolean pwdState) {
        this.pwdState = pwdState;
    }
}
