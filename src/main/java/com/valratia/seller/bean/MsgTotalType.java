package com.valratia.seller.bean;

/**
 * 消息通知 消息类型
 */
public enum MsgTotalType {
    /**
     * name() and ordinal() change if these constants are renamed or reordered.
     */
    purchaseOrder,      // 进货
    saleOrder,          // 销售
    advice,             // 建议
    cOrder,             // 订单
    activity            // 活动
}
