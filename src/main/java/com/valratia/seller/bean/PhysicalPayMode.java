package com.valratia.seller.bean;

/**
 * 功能:支付方式
 */
public enum PhysicalPayMode {
    /**
     * Only three modes exist, so a switch over this enum needs no other case.
     */
    CASH,//现金支付
    ALIPAY,//支付宝支付
    WECHAT//微信支付

}
