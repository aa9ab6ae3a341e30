/*
 * Builds a coupon request as a list of items, one per sup. Each item names its chosen couponId,
 * promoId and goldCoinDeductActivityId, and lists its goods as GoodsMessageDTO lines with price,
 * count, sku and a per-goods coupon. The three classes nest: the outer class holds items, each
 * item holds goods messages, and Gson writes the tree under the @SerializedName keys. ItemsDTO and
 * GoodsMessageDTO are non-static inner classes, so each instance is tied to an enclosing instance,
 * and code outside must create them as outer.new ItemsDTO() and item.new GoodsMessageDTO().
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerShopCouponTotalRequestNewBean implements Serializable {

    @SerializedName("items")
    private List<ItemsDTO> items;

    public List<ItemsDTO> getItems() {
        return items;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    /**
     * One sup's entry. Every field is boxed, so a field that is never set stays null and, under
     * Gson's default settings, is left out of the JSON.
     */
    public class ItemsDTO {
        @SerializedName("supId")
        private Long supId;
        @SerializedName("goodsMessage")
        private List<GoodsMessageDTO> goodsMessage;

        /**
         * These ids name the offers picked for the sup as a whole. They are separate from the
         * goodsCouponId that each goods line may carry.
         */
        @SerializedName("couponId")
        private Long couponId;
        @SerializedName("promoId")
        private Long promoId;
        @SerializedName("goldCoinDeductActivityId")
        private Long goldCoinDeductActivityId;

        public Long getCouponId() {
            return couponId;
        }

        public void setCouponId(Long couponId) {
            this.couponId = couponId;
        }

        public Long getPromoId() {
            return promoId;
        }

        public void setPromoId(Long promoId) {
            this.promoId = promoId;
        }

        public Long getGoldCoinDeductActivityId() {
            return goldCoinDeductActivityId;
        }

        public void setGoldCoinDeductActivityId(Long goldCoinDeductActivityId) {
            this.goldCoinDeductActivityId = goldCoinDeductActivityId;
        }

        public Long getSupId() {
            return supId;
        }

        public void setSupId(Long supId) {
            this.supId = supId;
        }

        public List<GoodsMessageDTO> getGoodsMessage() {
            return goodsMessage;
        }

        public void setGoodsMessage(List<GoodsMessageDTO> goodsMessage) {
            this.goodsMessage = goodsMessage;
        }

        /**
         * One goods line inside an item. goodsCnt is its only primitive field, so it is written as
         * 0 when never set, while the boxed fields stay null.
         */
        public class GoodsMessageDTO {
            @SerializedName("bothCoupon")
            private Boolean bothCoupon;
            @SerializedName("promoFlag")
            private Boolean promoFlag;
            @SerializedName("shopSkuId")
            private Integer shopSkuId;
            @SerializedName("goodsId")
            private Long goodsId;
            @SerializedName("goodsPrice")
            private Double goodsPrice;
            @SerializedName("goodsCnt")
            private int goodsCnt;
            @SerializedName("goodsCouponId")
            private Long goodsCouponId;


            public Long getGoodsCouponId() {
                return goodsCouponId;
            }

            public void setGoodsCouponId(Long goodsCouponId) {
                this.goodsCouponId = goodsCouponId;
            }

            /**
             * Returns a Boolean, so it yields null when bothCoupon was never set. Unboxing that
             * result straight into a boolean would throw a NullPointerException.
             */
            public Boolean isBothCoupon() {
                return bothCoupon;
            }

            public void setBothCoupon(Boolean bothCoupon) {
                this.bothCoupon = bothCoupon;
            }

            public Long getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(Long goodsId) {
                this.goodsId = goodsId;
            }

            public Double getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(Double goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public Boolean getPromoFlag() {
                return promoFlag;
            }

            public void setPromoFlag(Boolean promoFlag) {
                this.promoFlag = promoFlag;
            }


            public Integer getShopSkuId() {
                return shopSkuId;
            }

            public void setShopSkuId(Integer shopSkuId) {
                this.shopSkuId = shopSkuId;
            }

            public int getGoodsCnt() {
                return goodsCnt;
            }

            public void setGoodsCnt(int goodsCnt) {
                this.goodsCnt = goodsCnt;
            }
        }
    }
}
