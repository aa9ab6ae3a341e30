/*
 * Red envelope result made up of a free-order flag, a style code and a list of envelopes, each
 * with an id and a coupon amount.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class ResultsRedEnvelopeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A primitive boolean, so it reads false when absent.
     */
    private boolean freeOrder;

    private List<RedEnvelope> list;

    private Integer style;

    public boolean isFreeOrder() {
        return freeOrder;
    }

    public List<RedEnvelope> getList() {
        return list;
    }

    public Integer getStyle() {
        return style;
    }

    public static class RedEnvelope implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * An Integer amount, while the other coupon money fields in this package are Doubles, so
         * widen it before mixing them.
         */
        private Integer couponMoney;

        /**
         * A String id, unlike OrderRequestBean's Integer redPacketId, so it must be parsed before
         * being set there.
         */
        private String id;

        public Integer getCouponMoney() {
            return couponMoney;
        }

        public String getId() {
            return id;
        }
    }
}
