/*
 * Read-only member profile: client name, company contacts, duty and mobile, birthday, sex,
 * identity, level, salesman, clearing days and a remark. There are no setters, so values arrive
 * only through direct field writes.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MaintainMemberBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * birthday is text, so any date logic has to parse it first.
     */
    private String birthday;

    /**
     * clearingDays, identity, levelId, salesmenId and sex are Integers that are null when not
     * supplied; unboxing them to int then throws a NullPointerException.
     */
    private Integer clearingDays;

    private String clientName;

    private String companyContacts;

    private String companyDuty;

    private String companyMobile;

    private Integer identity;

    private Integer levelId;

    private String remark;

    private Integer salesmenId;

    private String salesmenName;

    private Integer sex;

    public String getBirthday() {
        return birthday;
    }

    public Integer getClearingDays() {
        return clearingDays;
    }

    public String getClientName() {
        return clientName;
    }

    public String getCompanyContacts() {
        return companyContacts;
    }

    public String getCompanyDuty() {
        return companyDuty;
    }

    public String getCompanyMobile() {
        return companyMobile;
    }

    public Integer getIdentity() {
        return identity;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getSalesmenId() {
        return salesmenId;
    }

    public String getSalesmenName() {
        return salesmenName;
    }

    public Integer getSex() {
        return sex;
    }
}
