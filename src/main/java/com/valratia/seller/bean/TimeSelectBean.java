/*
 * Date and time holder with Integer year, month, day, hour and minute. Year, month and day have
 * setters, but hour and minute can only be read, so on an object built in code they stay null.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class TimeSelectBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer day;

    private Integer hour;

    private Integer minute;

    /**
     * No range is checked here, so nothing in this class says whether month counts from 0 like
     * Calendar or from 1.
     */
    private Integer month;

    private Integer year;

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    /**
     * No setter exists, so unboxing getHour() to int throws NullPointerException unless
     * deserialization filled it.
     */
    public Integer getHour() {
        return hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
}
