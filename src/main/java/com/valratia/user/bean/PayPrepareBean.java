/*
 * Answer to a payment preparation request. It carries a status and message, a payInfo string, the
 * trade number inside Trade, and SdkParams with app id, partner id, prepay id, nonce, timestamp,
 * package name, sign and order info. Everything is read-only, and the nested objects may be null,
 * so check getSdkParams() and getTrade() before reading their fields.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PayPrepareBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message;

    private String payInfo;

    private SdkParams sdkParams;

    private String status;

    private Trade trade;

    public String getMessage() {
        return message;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public SdkParams getSdkParams() {
        return sdkParams;
    }

    public String getStatus() {
        return status;
    }

    public Trade getTrade() {
        return trade;
    }

    /**
     * Every value here is a String, timeStamp included, so this class does no number conversion;
     * each getter returns the stored text unchanged.
     */
    public static class SdkParams implements Serializable {
        private static final long serialVersionUID = 1L;

        private String appId;

        private String nonceStr;

        private String orderInfo;

        private String packageName;

        private String partnerId;

        private String prepayId;

        private String sign;

        private String timeStamp;

        public String getAppId() {
            return appId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getSign() {
            return sign;
        }

        public String getTimeStamp() {
            return timeStamp;
        }
    }

    /**
     * Wraps only the trade number, which is read through getTrade().getNo().
     */
    public static class Trade implements Serializable {
        private static final long serialVersionUID = 1L;

        private String no;

        public String getNo() {
            return no;
        }
    }
}
