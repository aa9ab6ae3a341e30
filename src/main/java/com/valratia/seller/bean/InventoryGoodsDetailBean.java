/*
 * Holds the detail of one goods SKU: identifiers and names, prices and stock quantities as
 * BigDecimal, picture references, storage positions, and per-warehouse rows held by the inner
 * storeBean class. Nothing is computed here, since every accessor only reads or writes its field.
 * Any consistency between quantities, such as usable versus current stock, is left to whoever
 * fills the object. No serialVersionUID is declared, so Java derives one from the class shape, and
 * any field change stops earlier serialized copies from loading.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Goods detail
 */
public class InventoryGoodsDetailBean implements Serializable {

    /**
     * goodsId : 货品Id
     * skuId : skuId
     * goodsName : 货品名称
     * skuName : sku名称
     * brandName : 品牌
     * unitName : 单位
     * barcode : 条形码
     * barcodeId : 规格Id
     * sales : 零售价
     * occupyCnt : 订单占有量
     * cnt : 当前库存
     * usableCnt : 可用库存
     * costAvgPrice : 成本均价
     * cntTotalMoney : 库存金额
     * lastCostPrice : 最近成本价
     * picIds : 详情图id
     * picUrl : 详情图url
     * distributions : 分布仓库
     */

    private Integer goodsId;
    /**
     * No field carries a serializer annotation. A reflection-based JSON mapper therefore matches
     * each field by its own name, and renaming a field changes the key it is read from.
     */
    private Integer skuId;
    private String goodsName;
    private String skuName;
    private String brandName;
    private String unitName;
    private String barcode;
    private Integer barcodeId;
    /**
     * Money and quantity fields use BigDecimal for exact decimal values. Compare them with
     * compareTo, not equals, because equals also checks scale: 1.0 and 1.00 differ under equals,
     * while compareTo returns 0.
     */
    private BigDecimal sales;
    private BigDecimal occupyCnt;
    /**
     * A null here means the value was never set. Arithmetic must test for null first, since
     * BigDecimal methods throw NullPointerException on a null operand.
     */
    private BigDecimal cnt;
    private BigDecimal usableCnt;
    private BigDecimal costAvgPrice;
    private BigDecimal cntTotalMoney;
    private BigDecimal lastCostPrice;
    private String picIds;
    private String picUrl;
    /**
     * storePositionName and storePositionList lie outside the documented keys. The list is stored
     * and returned by reference, so mutating the returned list changes this bean.
     */
    private String storePositionName;
    private List<String> storePositionList;
    /**
     * Each entry is an inner storeBean, which can only be created through an enclosing
     * InventoryGoodsDetailBean instance. This list is also shared by reference.
     */
    private List<storeBean> distributions;

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Integer getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Integer barcodeId) {
        this.barcodeId = barcodeId;
    }

    public BigDecimal getUsableCnt() {
        return usableCnt;
    }

    public void setUsableCnt(BigDecimal usableCnt) {
        this.usableCnt = usableCnt;
    }

    public BigDecimal getCostAvgPrice() {
        return costAvgPrice;
    }

    public void setCostAvgPrice(BigDecimal costAvgPrice) {
        this.costAvgPrice = costAvgPrice;
    }

    public BigDecimal getCntTotalMoney() {
        return cntTotalMoney;
    }

    public void setCntTotalMoney(BigDecimal cntTotalMoney) {
        this.cntTotalMoney = cntTotalMoney;
    }

    public BigDecimal getCnt() {
        return cnt;
    }

    public void setCnt(BigDecimal cnt) {
        this.cnt = cnt;
    }

    public BigDecimal getOccupyCnt() {
        return occupyCnt;
    }

    public void setOccupyCnt(BigDecimal occupyCnt) {
        this.occupyCnt = occupyCnt;
    }

    public BigDecimal getSales() {
        return sales;
    }

    public void setSales(BigDecimal sales) {
        this.sales = sales;
    }

    public BigDecimal getLastCostPrice() {
        return lastCostPrice;
    }

    public void setLastCostPrice(BigDecimal lastCostPrice) {
        this.lastCostPrice = lastCostPrice;
    }

    public String getPicIds() {
        return picIds;
    }

    public void setPicIds(String picIds) {
        this.picIds = picIds;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStorePositionName() {
        return storePositionName;
    }

    public void setStorePositionName(String storePositionName) {
        this.storePositionName = storePositionName;
    }

    public List<String> getStorePositionList() {
        return storePositionList;
    }

    public void setStorePositionList(List<String> storePositionList) {
        this.storePositionList = storePositionList;
    }

    public List<storeBean> getDistributions() {
        return distributions;
    }

    public void setDistributions(List<storeBean> distributions) {
        this.distributions = distributions;
    }

    /**
     * Per-warehouse stock row. As a non-static inner class, each instance keeps a hidden reference
     * to its enclosing bean. Java serialization of a row therefore also writes that outer bean,
     * and outside code must create rows with outer.new storeBean().
     */
    public class storeBean implements Serializable {

        /**
         * storeId : 仓库ID
         * storeName : 仓库名字
         * currentCnt : 分布库存
         * checked : 是否选中
         * takingCnt : 盘点库存
         * takingBeforeCnt : 盘点前库存
         */

        private Integer shopSkuId;
        /**
         * type, shopSkuId and currentStoreCnt are outside the documented keys above and get no
         * conversion or validation here.
         */
        private Integer type;
        private Integer storeId;
        private String storeName;
        private BigDecimal currentStoreCnt;
        private BigDecimal currentCnt;
        /**
         * checked is a boxed Integer rather than a boolean, so callers compare numeric values and
         * must handle null.
         */
        private Integer checked;
        private BigDecimal takingCnt;
        /**
         * Nothing links takingCnt to takingBeforeCnt. A difference must be computed explicitly: 12
         * subtract 10 gives 2, and the call throws NullPointerException if either value is null.
         */
        private BigDecimal takingBeforeCnt;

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

        public Integer getChecked() {
            return checked;
        }

        public void setChecked(Integer checked) {
            this.checked = checked;
        }

        public BigDecimal getTakingBeforeCnt() {
            return takingBeforeCnt;
        }

        public void setTakingBeforeCnt(BigDecimal takingBeforeCnt) {
            this.takingBeforeCnt = takingBeforeCnt;
        }

        public BigDecimal getTakingCnt() {
            return takingCnt;
        }

        public void setTakingCnt(BigDecimal takingCnt) {
            this.takingCnt = takingCnt;
        }
    }
}
