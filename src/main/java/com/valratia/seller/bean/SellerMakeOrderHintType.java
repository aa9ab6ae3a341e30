package com.valratia.seller.bean;

/**
 * @ ClassName SellerMakeOrderHintType
 * @ Description:  设置默认最高供应商、优惠面板、详情
 */

public enum SellerMakeOrderHintType {

    /**
     * Renaming a constant changes what name() returns and what valueOf() accepts.
     */
    moreSup,
    special,
    preferen
}
