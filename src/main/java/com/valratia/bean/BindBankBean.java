/*
 * One bound bank account from the server, with number, icon, open id, picture and bank name, all
 * read-only strings.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class BindBankBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * accNo is held as text, so leading zeros survive.
     */
    private String accNo;

    private String icon;

    private String openId;

    private String picUrl;

    private String plantBankName;

    public String getAccNo() {
        return accNo;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPlantBankName() {
        return plantBankName;
    }
}
