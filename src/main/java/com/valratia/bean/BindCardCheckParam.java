/*
 * Write-only parameter object: a screen sets the card, check code, member, status and account
 * values and passes the whole object on; nothing here reads them back.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class BindCardCheckParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * cardCode, status, subAcctNo and tranNetMemberCode share names and types with BindCardBean,
     * so values can be copied across field by field.
     */
    private String cardCode;

    private String checkCode;

    private String memberId;

    /**
     * status is boxed, so leaving it unset keeps it null rather than 0.
     */
    private Integer status;

    private String subAcctNo;

    private String tranNetMemberCode;

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubAcctNo(String subAcctNo) {
        this.subAcctNo = subAcctNo;
    }

    public void setTranNetMemberCode(String tranNetMemberCode) {
        this.tranNetMemberCode = tranNetMemberCode;
    }
}
