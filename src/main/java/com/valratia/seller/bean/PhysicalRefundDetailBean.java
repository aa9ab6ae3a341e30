/*
 * Holds one refund's detail: amount, delivery fee, reason, instruction, path, type, two timestamps
 * and the refunded goods lines, each a PhysicalOrderRefundGoodsBean.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PhysicalRefundDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String createTime;

    private Double deliveryFee;

    private String instruction;

    /**
     * getList returns the parsed goods lines, or null when the answer has nothing under this key.
     */
    private List<PhysicalOrderRefundGoodsBean> list;

    private String modifyTime;

    /**
     * money and deliveryFee are kept apart as Doubles; no total is computed here.
     */
    private Double money;

    private String reason;

    private String refundPath;

    private String type;

    public String getCreateTime() {
        return createTime;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public String getInstruction() {
        return instruction;
    }

    public List<PhysicalOrderRefundGoodsBean> getList() {
        return list;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public Double getMoney() {
        return money;
    }

    public String getReason() {
        return reason;
    }

    public String getRefundPath() {
        return refundPath;
    }

    public String getType() {
        return type;
    }
}
