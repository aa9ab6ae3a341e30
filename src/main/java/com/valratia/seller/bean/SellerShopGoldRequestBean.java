/*
 * Set-only request holder that pairs a member id with a list of SellerShopGoldShopRequestBean
 * entries. The list is kept by reference, and both fields stay null until their setters run.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SellerShopGoldRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<SellerShopGoldShopRequestBean> goldCoinNumParams;

    private Long memberId;

    public void setGoldCoinNumParams(List<SellerShopGoldShopRequestBean> goldCoinNumParams) {
        this.goldCoinNumParams = goldCoinNumParams;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
