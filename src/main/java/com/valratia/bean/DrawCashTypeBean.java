/*
 * A mode string and name for one withdrawal choice, read-only. mode is text, not a
 * DrawCashTypeMode value.
 */
package com.valratia.bean;

import java.io.Serializable;

public class DrawCashTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mode;

    private String name;

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }
}
