/*
 * Read-only promotion result for one shop: whether a promotion applies, its id, text and price,
 * the gift list and gift count, and per-goods flags in the nested GoodsInfo. giftMessage, giftNum,
 * isPromo, promoId and promoInfo share names and types with setters on OrderShopBean.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class OrderShopPromotionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<OrderShopPromotionGiftBean> giftMessage;

    private Integer giftNum;

    private List<GoodsInfo> goodsInfo;

    private Boolean isPromo;

    private Long promoId;

    private String promoInfo;

    private Double promoPrice;

    /**
     * shopId is a String here but a Long in OrderShopBean, so matching shops needs a conversion.
     */
    private String shopId;

    public List<OrderShopPromotionGiftBean> getGiftMessage() {
        return giftMessage;
    }

    public Integer getGiftNum() {
        return giftNum;
    }

    public List<GoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public Boolean getIsPromo() {
        return isPromo;
    }

    public Long getPromoId() {
        return promoId;
    }

    public String getPromoInfo() {
        return promoInfo;
    }

    public Double getPromoPrice() {
        return promoPrice;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * Per-goods entry whose ids are Strings, unlike OrderGoodsBean's Long goodsId and Integer
     * shopSkuId; promo is a boxed Boolean and may be null.
     */
    public static class GoodsInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String goodsId;

        private Boolean promo;

        private String shopSkuId;

        public String getGoodsId() {
            return goodsId;
        }

        public Boolean getPromo() {
            return promo;
        }

        public String getShopSkuId() {
            return shopSkuId;
        }
    }
}
