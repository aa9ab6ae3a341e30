/*
 * Describes a product as a three-level tree: a goods entry holds its variants in skuInfo, each
 * variant holds its units in unitList, and each unit holds per-store rows in storeDistributions.
 * Callers walk down these lists to reach a unit's barcode and price or a store's counts. Getters
 * return the stored values with no defaults, so lists, Strings and BigDecimal fields come back
 * null until set, while long and double fields come back 0. Unlike MaintainGoodsBean, none of
 * these classes implements Serializable.
 */
package com.valratia.seller.bean;

import java.math.BigDecimal;
import java.util.List;

public class MaintainGoodsSkuBean {
    private String goodsName;
    private String cashierGoodsName;
    /**
     * Primitive long, so an unset id reads as 0 rather than null; copying it into
     * MaintainGoodsBean's Integer goodsId needs a narrowing cast, which alters values above
     * Integer.MAX_VALUE.
     */
    private long goodsId;
    private String brandName;

    private List<skuBean> skuInfo;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCashierGoodsName() {
        return cashierGoodsName;
    }

    public void setCashierGoodsName(String cashierGoodsName) {
        this.cashierGoodsName = cashierGoodsName;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<skuBean> getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(List<skuBean> skuInfo) {
        this.skuInfo = skuInfo;
    }

    /**
     * Static nested, so a variant can be built and held without any outer goods instance.
     */
    public static class skuBean {
        private String skuName;
        /**
         * A long here, while distributionsBean.shopSkuId is an Integer; Long.equals on an Integer
         * is always false, so comparing the two needs longValue or intValue first.
         */
        private long shopSkuId;
        private String picId;
        private String picUrl;

        private List<unitBean> unitList;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public long getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(long shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public List<unitBean> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<unitBean> unitList) {
            this.unitList = unitList;
        }
    }

    /**
     * Static nested like skuBean; one selling unit of a variant, with its barcode, price and
     * per-store rows.
     */
    public static class unitBean {
        private String unitName;
        /**
         * Both primitive ids read as 0 until set.
         */
        private long barcodeId;
        private long unitId;
        private String barcode;
        /**
         * A double here but a BigDecimal in MaintainGoodsBean; BigDecimal.valueOf(0.1) yields 0.1,
         * while new BigDecimal(0.1) keeps the long binary expansion.
         */
        private double cnt;
        /**
         * No default: getPrice returns null when unset, whereas MaintainGoodsBean.getPrice returns
         * 0.
         */
        private BigDecimal price;
        private String unitRatioDesc;

        /**
         * Null until set; getStoreDistributions hands back this same list reference.
         */
        private List<distributionsBean> storeDistributions;

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public long getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(long barcodeId) {
            this.barcodeId = barcodeId;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public double getCnt() {
            return cnt;
        }

        public void setCnt(double cnt) {
            this.cnt = cnt;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public long getUnitId() {
            return unitId;
        }

        public void setUnitId(long unitId) {
            this.unitId = unitId;
        }

        public String getUnitRatioDesc() {
            return unitRatioDesc;
        }

        public void setUnitRatioDesc(String unitRatioDesc) {
            this.unitRatioDesc = unitRatioDesc;
        }

        public List<distributionsBean> getStoreDistributions() {
            return storeDistributions;
        }

        public void setStoreDistributions(List<distributionsBean> storeDistributions) {
            this.storeDistributions = storeDistributions;
        }
    }

    /**
     * One store's row for a unit: store identity plus two BigDecimal counts, both null until set;
     * type is an Integer that nothing here interprets.
     */
    public static class distributionsBean {
        private Integer shopSkuId;
        private Integer type;
        private Integer storeId;
        private String storeName;
        private BigDecimal currentStoreCnt;
        private BigDecimal currentCnt;

        public Integer getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(Integer shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getStoreId() {
            return storeId;
        }

        public void setStoreId(Integer storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public BigDecimal getCurrentStoreCnt() {
            return currentStoreCnt;
        }

        public void setCurrentStoreCnt(BigDecimal currentStoreCnt) {
            this.currentStoreCnt = currentStoreCnt;
        }

        public BigDecimal getCurrentCnt() {
            return currentCnt;
        }

        public void setCurrentCnt(BigDecimal currentCnt) {
            this.currentCnt = currentCnt;
        }
    }
}
