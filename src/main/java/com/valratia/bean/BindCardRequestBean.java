/*
 * Collects what a screen gathers to request a card binding: identity number, bank codes and
 * message, card code, name and type, and mobile number. Each field has a getter and a setter.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class BindCardRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The field name starts with capitals and its accessors are getIDCard and setIDCard. A
     * serializer that uses field names, as Gson does by default, writes the key IDCard.
     */
    private String IDCard;

    /**
     * aprShowmsg matches the field of the same name in BankAllBean, so a chosen entry's message
     * can be copied straight in.
     */
    private String aprShowmsg;

    /**
     * bankBnkcode and bankDreccode match the same-named fields of OpeningBankSearchBean, so a
     * search result can be copied into this request.
     */
    private String bankBnkcode;

    private String bankDreccode;

    private String cardCode;

    private String cardName;

    /**
     * cardType is free text; nothing here limits it to a fixed set of values.
     */
    private String cardType;

    private String mobile;

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getAprShowmsg() {
        return aprShowmsg;
    }

    public void setAprShowmsg(String aprShowmsg) {
        this.aprShowmsg = aprShowmsg;
    }

    public String getBankBnkcode() {
        return bankBnkcode;
    }

    public void setBankBnkcode(String bankBnkcode) {
        this.bankBnkcode = bankBnkcode;
    }

    public String getBankDreccode() {
        return bankDreccode;
    }

    public void setBankDreccode(String bankDreccode) {
        this.bankDreccode = bankDreccode;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
