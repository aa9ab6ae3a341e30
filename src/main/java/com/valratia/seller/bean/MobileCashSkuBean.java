/*
 * Describes a three-level goods menu for the cashier. A goods entry holds skuBean entries, and
 * each skuBean holds unitBean entries for its selling units, prices and counts. The classes only
 * store values; nothing checks that the list levels are consistent or non-null.
 */
package com.valratia.seller.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description 收银 订单sku列表菜单
 */

public class MobileCashSkuBean {

    /**
     * One SKU of the goods. shopSkuId and saleOut are primitives, so an instance never given them
     * reads 0.
     */
    public static class skuBean {
        private String skuName;
        private long shopSkuId;
        private String picUrl;
        private String picId;
        private int saleOut;
        /**
         * Can be null when never set. A SKU with an empty or null list has no unit to price.
         */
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

        public int getSaleOut() {
            return saleOut;
        }

        public void setSaleOut(int saleOut) {
            this.saleOut = saleOut;
        }
    }

    /**
     * One selling unit of a SKU, identified by unitId and barcodeId.
     */
    public static class unitBean {
        private long unitId;
        private String unitName;
        private long barcodeId;
        /**
         * The price is a BigDecimal while cnt and saleCnt are doubles. Money and counts therefore
         * use different arithmetic: price can be null, the counts cannot.
         */
        private BigDecimal price;
        /**
         * cnt and saleCnt are doubles that start at 0.0. They can hold fractional quantities, for
         * example 0.5 of a unit.
         */
        private double cnt;
        private double saleCnt;
        private String unitRatioDesc;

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

        public double getSaleCnt() {
            return saleCnt;
        }

        public void setSaleCnt(double saleCnt) {
            this.saleCnt = saleCnt;
        }
    }

    private String goodsName;
    /**
     * A primitive long, so an unset id reads 0.
     */
    private long goodsId;       //商品id
    /**
     * Can be null when never set. The getter returns the stored reference, not a copy.
     */
    private List<skuBean> skuInfo;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public List<skuBean> getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(List<skuBean> skuInfo) {
        this.skuInfo = skuInfo;
    }
}
