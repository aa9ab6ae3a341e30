/*
 * A two-constant enum whose constants have no fields, so each constant's name is its only value.
 */
package com.valratia.seller.bean;

public enum ApplyType {
    /*
    * 报名类型(LIMIT:限时抢购  UNLIMIT:特色专享)
    * */
    LIMIT, UNLIMIT
}
