/*
 * One bound bank card: its card code, bank name, icon, id and picture, all strings.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class BankManageDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bankCardCode;

    private String bankName;

    private String icon;

    private String id;

    private String picUrl;

    public String getBankCardCode() {
        return bankCardCode;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * bankName is the only field with a setter, so it is the one value a screen can change after
     * the object is built.
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
