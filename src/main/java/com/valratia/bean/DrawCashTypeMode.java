/*
 * Holds just two constants, with no fields or methods.
 */
package com.valratia.bean;

/**
 * Where a withdrawal is paid out; compared by name with the mode the server sends.
 */
public enum DrawCashTypeMode {
    ALIPAY,
    WECHAT
}
