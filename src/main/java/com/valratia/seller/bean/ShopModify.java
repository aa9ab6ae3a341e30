package com.valratia.seller.bean;

/**
 * ordinal() follows declaration order. Inserting or reordering constants changes any stored or
 * compared ordinal values.
 */
public enum ShopModify {
    //商店头像
    HEADER,
    //商店名称
    SHOPNAME,
    //联系人电话
    CONTACTMOBILE,
    //商店地址
    SHOPADDRESS,
    //商店图片
    SHOPIMG,
    //营业执照url
    BUSINESSIICENSEIMG,
    //商店身份证url
    CARDFRONTIMG,
    //商店身份证反面url
    CARDBACKTIMG,
    //商店联系人姓名
    CONTACTNAME,
    //商店业务范围
    BUSINESSSCOPE
}
