/*
 * Wraps one picture URL, read through getPicUrl; it stays null unless filled in.
 */
package com.valratia.bean;

import java.io.Serializable;

public class PicsInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
