/*
 * Describes one channel entry with a name, a picture URL, a content string and a jumpType code.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerHomeChannelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String channelName;

    private String content;

    /**
     * jumpType is an Integer that may be null, so branch on it only after a null check.
     */
    private Integer jumpType;

    private String picUrl;

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public Integer getJumpType() {
        return jumpType;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
