/*
 * Holds one picture URL, not a list, and the getter may return null.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class PicUrlList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
