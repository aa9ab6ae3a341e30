/*
 * Holds a title, a date and a remark, all plain strings with a getter and a setter. The date is
 * kept as text, so nothing here checks its format, and each field stays null until it is set.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class CreateInventoryOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;

    private String remark;

    private String title;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
