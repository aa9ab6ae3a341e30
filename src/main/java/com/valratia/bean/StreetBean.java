/*
 * Same shape as ProvinceBean: public mutable fields with no accessors, assigned and read directly
 * by callers.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * One level of the area picked in the address dialog: its id, area code and name.
 */
public class StreetBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public Integer id;

    public String code;

    public String name;
}
