/*
 * Read-only payment result holding state, orderStatus and a nested Mode that wraps a single value
 * string.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MobileCashPayResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * mode is null when not supplied, so check getMode() before calling getValue() on it, or a
     * NullPointerException follows.
     */
    private Mode mode;

    private String orderStatus;

    private String state;

    public Mode getMode() {
        return mode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getState() {
        return state;
    }

    public static class Mode implements Serializable {
        private static final long serialVersionUID = 1L;

        private String value;

        public String getValue() {
            return value;
        }
    }
}
