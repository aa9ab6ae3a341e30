/*
 * Describes one exchange: its number, creation time and user name, the original goods and the
 * refund goods as two lists of the nested goodsBean, and several money totals. All fields are
 * read-only.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class MobileCashExchangeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String createTime;

    private String no;

    /**
     * originalGoodsList and refundGoodsList share the nested goodsBean type, so the same code can
     * read both lists. Either list may be null when not supplied.
     */
    private List<goodsBean> originalGoodsList;

    /**
     * All money values here are Doubles, so sums across them can carry binary rounding error;
     * compare them with a tolerance or convert them to BigDecimal first.
     */
    private Double originalGoodsTotalMoney;

    private Double payMoney;

    private List<goodsBean> refundGoodsList;

    /**
     * refundOrRepair is an Integer code whose values are not defined in this class, and it is null
     * when not supplied.
     */
    private Integer refundOrRepair;

    private Double refundOrRepairMoney;

    private Double totalMoney;

    private String userName;

    public String getCreateTime() {
        return createTime;
    }

    public String getNo() {
        return no;
    }

    public List<goodsBean> getOriginalGoodsList() {
        return originalGoodsList;
    }

    public Double getOriginalGoodsTotalMoney() {
        return originalGoodsTotalMoney;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public List<goodsBean> getRefundGoodsList() {
        return refundGoodsList;
    }

    public Integer getRefundOrRepair() {
        return refundOrRepair;
    }

    public Double getRefundOrRepairMoney() {
        return refundOrRepairMoney;
    }

    public Double getTotalMoney() {
        return totalMoney;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Goods line with a name, price, picture, SKU name, unit and goodsCnt kept as text. It is
     * separate from MobileCashCashierRefundBean.goodsBean even though both share the name.
     */
    public static class goodsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String goodsCnt;

        private String goodsName;

        private Double goodsPrice;

        private String picUrl;

        private String skuName;

        private String unitName;

        public String getGoodsCnt() {
            return goodsCnt;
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

        public String getSkuName() {
            return skuName;
        }

        public String getUnitName() {
            return unitName;
        }
    }
}
