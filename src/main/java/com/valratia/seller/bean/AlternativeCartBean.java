/*
 * Describes one shop's cart: a selection flag, the shop's identity and total, and three lists of
 * goods and sku entries, each list with its own nested type. Gson maps every field by its
 * SerializedName key. The nested classes are static, so Gson can build them without an outer
 * instance. Wrapper fields such as shopId and totalMoney stay null when their key is absent, while
 * the boolean flags fall back to false.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AlternativeCartBean implements Serializable {
    /**
     * shopId : 0
     * shopName :
     * totalMoney : 0.0
     * goodsInfo : []
     */

    @SerializedName("isChoose")
    private boolean isChoose;
    @SerializedName("shopId")
    private Integer shopId;
    @SerializedName("shopName")
    private String shopName;
    /**
     * The total is a Double kept as sent. Nothing here recomputes it from the goods lines.
     */
    @SerializedName("totalMoney")
    private Double totalMoney;
    @SerializedName("goodsInfo")
    private List<GoodsInfoDTO> goodsInfo;
    /**
     * Kept apart from goodsInfo. Each entry carries only a sku id and a barcode id, both Long.
     */
    @SerializedName("skuInfos")
    private List<BatchApplyRefundSkusParamDTO> skuInfos;
    /**
     * The key goodsInfos differs from goodsInfo above by one letter. Each key maps to its own list
     * and its own element type.
     */
    @SerializedName("goodsInfos")
    private List<BatchApplyRefundGoodsInfos> goodsInfos;

    public List<BatchApplyRefundGoodsInfos> getGoodsInfos() {
        return goodsInfos;
    }

    public void setGoodsInfos(List<BatchApplyRefundGoodsInfos> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }

    public List<BatchApplyRefundSkusParamDTO> getSkuInfos() {
        return skuInfos;
    }

    public void setSkuInfos(List<BatchApplyRefundSkusParamDTO> skuInfos) {
        this.skuInfos = skuInfos;
    }

    /**
     * When the key is absent the flag stays false, so a freshly parsed cart starts unselected.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public List<GoodsInfoDTO> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodsInfoDTO> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }


    /**
     * One goods line in the cart. goodsId and shopSkuId are Integer, unlike the Long ids of the
     * two batch types below, so copying values between them needs a conversion such as longValue.
     */
    public static class GoodsInfoDTO {
        /**
         * goodsId : 0
         * shopSkuId : 0
         * skuValue :
         * cnt : 0
         * stock : 0.0
         * goodsName :
         * goodsPicUrl :
         * goodsPrice : 0.0
         */

        @SerializedName("goodsId")
        private Integer goodsId;
        @SerializedName("shopSkuId")
        private Integer shopSkuId;
        @SerializedName("skuValue")
        private String skuValue;
        @SerializedName("cnt")
        private Integer cnt;
        @SerializedName("unitName")
        private String unitName;
        @SerializedName("stock")
        private Double stock;
        @SerializedName("goodsName")
        private String goodsName;
        @SerializedName("goodsPicUrl")
        private String goodsPicUrl;
        @SerializedName("goodsPrice")
        private Double goodsPrice;
        /**
         * isChecked and hide are plain booleans. A missing key leaves them false, so lines start
         * unchecked and not hidden.
         */
        @SerializedName("isChecked")
        private boolean isChecked;
        @SerializedName("hide")
        private boolean hide;
        /**
         * The only id in this class typed as Long rather than Integer.
         */
        @SerializedName("barcodeId")
        private Long barcodeId;

        public Long getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(Long barcodeId) {
            this.barcodeId = barcodeId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public boolean isHide() {
            return hide;
        }

        public void setHide(boolean hide) {
            this.hide = hide;
        }

        public Integer getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Integer goodsId) {
            this.goodsId = goodsId;
        }

        public Integer getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(Integer shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public String getSkuValue() {
            return skuValue;
        }

        public void setSkuValue(String skuValue) {
            this.skuValue = skuValue;
        }

        public Integer getCnt() {
            return cnt;
        }

        public void setCnt(Integer cnt) {
            this.cnt = cnt;
        }

        public Double getStock() {
            return stock;
        }

        public void setStock(Double stock) {
            this.stock = stock;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPicUrl() {
            return goodsPicUrl;
        }

        public void setGoodsPicUrl(String goodsPicUrl) {
            this.goodsPicUrl = goodsPicUrl;
        }

        public Double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(Double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }
    }


    /**
     * The Java field skuId is written and read under the key shopSkuId, and its accessors are
     * named after the key. As a result, code and JSON both see it as shopSkuId.
     */
    public static class BatchApplyRefundSkusParamDTO {
        /**
         * 替换商品skuId
         */
        @SerializedName("shopSkuId")
        private Long skuId;
        /**
         * 替换商品条码
         */
        @SerializedName("barcodeId")
        private Long barcodeId;


        public Long getShopSkuId() {
            return skuId;
        }

        public void setShopSkuId(Long skuId) {
            this.skuId = skuId;
        }

        public Long getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(Long barcodeId) {
            this.barcodeId = barcodeId;
        }
    }

    /**
     * One entry made of goods id, sku id, count and barcode id. The ids are Long and the count is
     * Integer. All four stay null until set, so a serializer that skips nulls leaves unset ones
     * out.
     */
    public static class BatchApplyRefundGoodsInfos {
        /**
         * 替换商品的id
         */
        @SerializedName("goodsId")
        private Long goodsId;
        /**
         * 替换商品的skuId
         */
        @SerializedName("shopSkuId")
        private Long shopSkuId;
        /**
         * 替换商品数量
         */
        @SerializedName("cnt")
        private Integer cnt;
        @SerializedName("barcodeId")
        private Long barcodeId;

        public Long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Long goodsId) {
            this.goodsId = goodsId;
        }

        public Long getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(Long shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public Integer getCnt() {
            return cnt;
        }

        public void setCnt(Integer cnt) {
            this.cnt = cnt;
        }

        public Long getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(Long barcodeId) {
            this.barcodeId = barcodeId;
        }
    }

}
