/*
 * A read-only code and name pair, both strings, with no setter to fill them.
 */
package com.valratia.bean;

import java.io.Serializable;

public class BankCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
