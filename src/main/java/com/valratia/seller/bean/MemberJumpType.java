/*
 * Five constants naming member jump targets; reordering them changes each constant's ordinal().
 */
package com.valratia.seller.bean;

public enum MemberJumpType {
    BrandManage,
    SupGoodsLib,
    ShopPreview,
    ShopShare,
    ShopEnter
}
