/*
 * Wraps a nested sdkParams object whose only value is an image string.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class QrCodeResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private SdkParams sdkParams;

    /**
     * Null when the answer has no sdkParams key, so read getSdkParams().getImage() only after
     * checking the outer object.
     */
    public SdkParams getSdkParams() {
        return sdkParams;
    }

    public static class SdkParams implements Serializable {
        private static final long serialVersionUID = 1L;

        private String image;

        public String getImage() {
            return image;
        }
    }
}
