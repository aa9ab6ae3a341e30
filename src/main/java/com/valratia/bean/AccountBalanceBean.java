/*
 * Holds seven read-only string values from the server, among them a balance and money and count
 * bounds. Any number parsing or formatting falls to whoever reads them.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class AccountBalanceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String and is null when its JSON key is absent, so check for null before
     * parsing.
     */
    private String balance;

    private String maxMoney;

    private String maxNum;

    private String memberCode;

    private String minMoney;

    private String unableBal;

    private String withdrawCashBal;

    public String getBalance() {
        return balance;
    }

    public String getMaxMoney() {
        return maxMoney;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getMinMoney() {
        return minMoney;
    }

    public String getUnableBal() {
        return unableBal;
    }

    public String getWithdrawCashBal() {
        return withdrawCashBal;
    }
}
