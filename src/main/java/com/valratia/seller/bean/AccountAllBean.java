/*
 * Holds two account balances read by Gson from the keys normalBalance and depositBalance. They are
 * Double wrappers, so a missing key leaves null rather than 0. The fixed serialVersionUID keeps
 * Java-serialized copies readable across compatible changes.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountAllBean implements Serializable {

    private static final long serialVersionUID = -5698213756194148932L;

    /**
     * 通用账户余额
     */
    @SerializedName("normalBalance")
    private Double normalBalance;

    /**
     * 保证金账户余额
     */
    @SerializedName("depositBalance")
    private Double depositBalance;


    public Double getNormalBalance() {
        return normalBalance;
    }

    public void setNormalBalance(Double normalBalance) {
        this.normalBalance = normalBalance;
    }

    public Double getDepositBalance() {
        return depositBalance;
    }

    public void setDepositBalance(Double depositBalance) {
        this.depositBalance = depositBalance;
    }

}
