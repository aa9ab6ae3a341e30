/*
 * Describes one refund: its refundNo, creation time, reason, instruction, money and a list of
 * refunded goods held in the nested goodsBean class. All fields are read-only.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MobileCashCashierRefundBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String createTime;

    private String instruction;

    private List<goodsBean> list;

    /**
     * money is a Double that is null when not supplied, so unbox it only after a null check.
     */
    private Double money;

    private String reason;

    private String refundNo;

    public String getCreateTime() {
        return createTime;
    }

    public String getInstruction() {
        return instruction;
    }

    public List<goodsBean> getList() {
        return list;
    }

    public Double getMoney() {
        return money;
    }

    public String getReason() {
        return reason;
    }

    public String getRefundNo() {
        return refundNo;
    }

    /**
     * Holds a goods name, price, picture, SKU value, unit and refundGoodsCnt, with the count kept
     * as text. It is a separate class from MobileCashExchangeBean.goodsBean despite sharing the
     * name, so refer to it through its outer class.
     */
    public static class goodsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * flag is a primitive boolean, so a value that is never supplied reads as false.
         */
        private boolean flag;

        private String goodsName;

        private Double goodsPrice;

        private String picUrl;

        private String refundGoodsCnt;

        private String skuValue;

        private String unitName;

        public boolean isFlag() {
            return flag;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public Double getGoodsPrice() {
            return goodsPrice;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getRefundGoodsCnt() {
            return refundGoodsCnt;
        }

        public String getSkuValue() {
            return skuValue;
        }

        public String getUnitName() {
            return unitName;
        }
    }
}
