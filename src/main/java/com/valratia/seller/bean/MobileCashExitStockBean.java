/*
 * Represents a goods pick-up record in cash collection: an exit slip with its creator, related
 * order number, rounding-off, receivable and pending amounts, plus its goods in a list of the
 * nested goodsBean. Each goodsBean has its own no and relationNo fields and adds line data such as
 * quantity, exit price, unit conversion and gift type. The members are plain accessors with no
 * computation or validation, and neither class implements Serializable.
 */
package com.valratia.seller.bean;

import java.util.List;

/**
 *收现领货实体类
 */
public class MobileCashExitStockBean {

    //创建时间
    private String createTime;
    //出货单
    private String no;
    //关联订单号
    private String relationNo;
    //领货人 创建人
    private String creatorName;
    //商品集合
    private List<goodsBean> skuList;
    //抹零金额
    private Double malingPrice;
    //应收金额
    private Double receivePrice;
    //本笔出货待收
    private Double exitEntryAmount;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getRelationNo() {
        return relationNo;
    }

    public void setRelationNo(String relationNo) {
        this.relationNo = relationNo;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * Returns the list reference itself. The setter below also stores the caller's list without
     * copying, so both sides share one list.
     */
    public List<goodsBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<goodsBean> skuList) {
        this.skuList = skuList;
    }

    /**
     * malingPrice, receivePrice and exitEntryAmount are independent fields. None is computed from
     * the goods lines or from the others, so changing the lines leaves them as they were.
     */
    public Double getMalingPrice() {
        return malingPrice;
    }

    public void setMalingPrice(Double malingPrice) {
        this.malingPrice = malingPrice;
    }

    public Double getReceivePrice() {
        return receivePrice;
    }

    public void setReceivePrice(Double receivePrice) {
        this.receivePrice = receivePrice;
    }

    /**
     * exitEntryAmount reads null until set, and unboxing it in arithmetic would throw
     * NullPointerException.
     */
    public Double getExitEntryAmount() {
        return exitEntryAmount;
    }

    public void setExitEntryAmount(Double exitEntryAmount) {
        this.exitEntryAmount = exitEntryAmount;
    }

    /**
     * 内部类：商品集合
     */
    public static class goodsBean {
        //商品名称
        private String goodsName;
        //商品id
        private Integer goodsId;
        //店铺商品id
        private Integer shopSkuId;
        //商品备注
        private String skuRemark;
        //店铺商品规格
        private String shopSkuName;
        //商品图片
        private String picUrl;
        //出库商品个数
        private Integer practicalExitCnt;
        //出库商品价格
        private Double exitPrice;
        //商品类型
        private String type;
        //关联订单号
        private String relationNo;
        // 出货通知订单ID
        private Integer orderInfoId;
        // 商品单位
        private String unitName;
        //条码
        private String barcode;
        //品牌
        private String brandName;
        //赠品类型,0 不是赠品,10 捆绑品 20 搭赠品 30 线下促销品 40 堆头陈列品 50 货架陈列品,其它
        private Integer giftType;
        //实收金额
        private Double actualMoney;
        //单位包含主单位比例
        private Double basicUnitRatio;
        //包含基本单位的换算文案
        private String unitRatioDesc;
        //出货单
        private String no;
        //主单位
        private String basicUnitName;

        /**
         * Nested goodsBean is one exit line. Its no and relationNo are separate from the outer
         * slip's fields of the same names and are not kept in step with them.
         */
        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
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

        public String getSkuRemark() {
            return skuRemark;
        }

        public void setSkuRemark(String skuRemark) {
            this.skuRemark = skuRemark;
        }

        public String getShopSkuName() {
            return shopSkuName;
        }

        public void setShopSkuName(String shopSkuName) {
            this.shopSkuName = shopSkuName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /**
         * practicalExitCnt is an Integer, so it holds whole counts only and may be null.
         */
        public Integer getPracticalExitCnt() {
            return practicalExitCnt;
        }

        public void setPracticalExitCnt(Integer practicalExitCnt) {
            this.practicalExitCnt = practicalExitCnt;
        }

        /**
         * exitPrice and actualMoney are stored separately. For example, a line with exitPrice 5.0
         * and practicalExitCnt 3 gets no actualMoney of 15.0 from this class.
         */
        public Double getExitPrice() {
            return exitPrice;
        }

        public void setExitPrice(Double exitPrice) {
            this.exitPrice = exitPrice;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRelationNo() {
            return relationNo;
        }

        public void setRelationNo(String relationNo) {
            this.relationNo = relationNo;
        }

        /**
         * orderInfoId is nullable and is not derived from relationNo.
         */
        public Integer getOrderInfoId() {
            return orderInfoId;
        }

        public void setOrderInfoId(Integer orderInfoId) {
            this.orderInfoId = orderInfoId;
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

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        /**
         * giftType is returned as stored. The field comment lists 0 for non-gifts and the codes 10
         * to 50, but any other number, or null, passes through unchecked.
         */
        public Integer getGiftType() {
            return giftType;
        }

        public void setGiftType(Integer giftType) {
            this.giftType = giftType;
        }

        public Double getActualMoney() {
            return actualMoney;
        }

        public void setActualMoney(Double actualMoney) {
            this.actualMoney = actualMoney;
        }

        /**
         * The field comment gives basicUnitRatio as the number of base units this unit contains.
         * For example, a ratio of 12.0 with practicalExitCnt 2 would mean 24 base units, but this
         * class leaves that conversion to callers.
         */
        public Double getBasicUnitRatio() {
            return basicUnitRatio;
        }

        public void setBasicUnitRatio(Double basicUnitRatio) {
            this.basicUnitRatio = basicUnitRatio;
        }

        /**
         * unitRatioDesc is display text kept apart from basicUnitRatio, so changing one does not
         * update the other.
         */
        public String getUnitRatioDesc() {
            return unitRatioDesc;
        }

        public void setUnitRatioDesc(String unitRatioDesc) {
            this.unitRatioDesc = unitRatioDesc;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getBasicUnitName() {
            return basicUnitName;
        }

        public void setBasicUnitName(String basicUnitName) {
            this.basicUnitName = basicUnitName;
        }
    }
}
