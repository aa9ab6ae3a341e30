/*
 * A read-only holder for one name string, with no setter to fill it.
 */
package com.valratia.bean;

import java.io.Serializable;

public class BankProvinceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }
}
