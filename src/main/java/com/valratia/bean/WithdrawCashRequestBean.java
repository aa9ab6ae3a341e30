/*
 * Request for drawing cash to a bank card or setting a pay password: card id and bind-check data,
 * member code, role and platform, the amount, and the password fields. Only setters exist, so
 * screens fill it and it is read through serialization. Unset objects stay null, while the
 * primitives bindStatus and savePwd default to false.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class WithdrawCashRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bankCardId;

    private BindCardCheckParam bindCardCheckParam;

    private boolean bindStatus;

    private String confirmPassword;

    private String memberCode;

    private String newPassword;

    private String payPassword;

    private String platform;

    private String role;

    private boolean savePwd;

    /**
     * A boxed Double, null until setTxMoney is called; as binary floating point, amounts such as
     * 0.1 are not held exactly.
     */
    private Double txMoney;

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public void setBindCardCheckParam(BindCardCheckParam bindCardCheckParam) {
        this.bindCardCheckParam = bindCardCheckParam;
    }

    public void setBindStatus(boolean bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSavePwd(boolean savePwd) {
        this.savePwd = savePwd;
    }

    public void setTxMoney(Double txMoney) {
        this.txMoney = txMoney;
    }
}
