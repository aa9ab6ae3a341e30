/*
 * Six payment method constants with no data or behaviour attached.
 */
package com.valratia.bean;

public enum SelectPayType {
    BALANCE,
    ALIPAY,
    WECHAT,
    BANKCARD,
    WHITEBAR,
    ZEROPAY
}
