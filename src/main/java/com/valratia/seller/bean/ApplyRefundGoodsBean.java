package com.valratia.seller.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class ApplyRefundGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer accountId;

    private String accountNumber;

    private Integer clearingModes;

    private String instruction;

    private BigDecimal malingPrice;

    private String mode;

    private Integer orderId;

    private Integer orderType;

    private BigDecimal payMoney;

    private String platform;

    private List<goodsInfo> purchaseRefundGoodsDetails;

    private String reason;

    private Integer source;

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setClearingModes(Integer clearingModes) {
        this.clearingModes = clearingModes;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setMalingPrice(BigDecimal malingPrice) {
        this.malingPrice = malingPrice;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPurchaseRefundGoodsDetails(List<goodsInfo> purchaseRefundGoodsDetails) {
        this.purchaseRefundGoodsDetails = purchaseRefundGoodsDetails;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public static class goodsInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private Integer barcodeId;

        private Integer giftType;

        private Integer id;

        private BigDecimal refundNum;

        private BigDecimal refundPrice;

        private Integer shopSkuId;

        public void setBarcodeId(Integer barcodeId) {
            this.barcodeId = barcodeId;
        }

        public void setGiftType(Integer giftType) {
            this.giftType = giftType;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setRefundNum(BigDecimal refundNum) {
            this.refundNum = refundNum;
        }

        public void setRefundPrice(BigDecimal refundPrice) {
            this.refundPrice = refundPrice;
        }

        public void setShopSkuId(Integer shopSkuId) {
            this.shopSkuId = shopSkuId;
        }
    }
}
