/*
 * Models an order shown in the cash-collection dialog, with its goods lines held in a list of the
 * nested goodsBean. The outer class carries order-level money (total, paid, discount,
 * rounding-off, delivery fee) and staff names. Each goodsBean carries one line's ids, prices,
 * quantity and paid amount. Both classes only store and return values, so any sum or cross-check
 * must be done by callers. Neither class implements Serializable.
 */
package com.valratia.seller.bean;

import java.util.List;

/**
 *收现弹框中的订单实体类
 */
public class MobileCashCashierOrderBean  {
    //创建时间
    private String createTime;
    //订单号
    private String orderNo;
    //订单ID
    private Integer orderId;
    //总计商品实收
    private Double totalMoney;
    //订单中使用的商品列表信息
    private List<goodsBean> goodsInfo;
    //付款金额
    private Double payMoney;
    //优惠减免金额
    private Double discountReducePrice;
    //抹零金额
    private Double malingPrice;
    //配送费用
    private Double deliveryFee;
    //收银员
    private String cashier;
    //订单类型
    private Integer orderType;
    //导购人员
    private String saleUserName;
    //是否是关联的销售商品
    private boolean relatedGoodsType;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * totalMoney is stored on its own; setting goodsInfo does not update it, and it reads null
     * until set.
     */
    public Double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Returns the list reference itself, so edits made through it change this order's goods; it is
     * null until set.
     */
    public List<goodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * Stores the caller's list without copying, so the caller and this object share one list
     * afterwards.
     */
    public void setGoodsInfo(List<goodsBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public Double getDiscountReducePrice() {
        return discountReducePrice;
    }

    public void setDiscountReducePrice(Double discountReducePrice) {
        this.discountReducePrice = discountReducePrice;
    }

    /**
     * malingPrice and discountReducePrice are separate reductions, and payMoney is not derived
     * from them here.
     */
    public Double getMalingPrice() {
        return malingPrice;
    }

    public void setMalingPrice(Double malingPrice) {
        this.malingPrice = malingPrice;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getSaleUserName() {
        return saleUserName;
    }

    public void setSaleUserName(String saleUserName) {
        this.saleUserName = saleUserName;
    }

    /**
     * relatedGoodsType is a primitive boolean, so a missing value reads false.
     */
    public boolean isRelatedGoodsType() {
        return relatedGoodsType;
    }

    public void setRelatedGoodsType(boolean relatedGoodsType) {
        this.relatedGoodsType = relatedGoodsType;
    }

    /**
     * 内部类：订单商品列表
     */
    public static class goodsBean {
        //商品名称
        private String goodsName;
        //商品图片
        private String picUrls;
        //店铺商品规格
        private String shopSkuName;
        //商品ID
        private Integer goodsId;
        //店铺商品ID
        private Integer shopSkuId;
        //商品价格
        private Double goodsPrice;
        //原始商品价格
        private Double originalPrice;
        //商品数量
        private Double goodsCnt;
        //改价标志
        private boolean changePriceFlag;
        //订单id
        private Integer orderId;
        //订单明细id
        private Integer orderDetailId;
        //实际商品支付金额
        private Double payPrice;
        //商品单位
        private String unitName;
        //商品品牌
        private String brandName;
        //协议品牌id
        private Integer agreementId;
        //包含会销商品：2 常规商品：-1
        private Integer cashierTag;
        //商品类型：是否为固定搭配商品类型
        private String type;

        /**
         * Nested goodsBean holds one order line. shopSkuId and goodsId are distinct nullable ids,
         * and both must be set when a line is built by hand.
         */
        public Integer getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(Integer shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getShopSkuName() {
            return shopSkuName;
        }

        public void setShopSkuName(String shopSkuName) {
            this.shopSkuName = shopSkuName;
        }

        /**
         * goodsPrice, originalPrice and payPrice are kept independently. For example, a line with
         * goodsPrice 8.0 and goodsCnt 2.0 gets no payPrice of 16.0 from this class, and
         * changePriceFlag is not set when goodsPrice differs from originalPrice.
         */
        public Double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(Double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public Double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(Double originalPrice) {
            this.originalPrice = originalPrice;
        }

        /**
         * goodsCnt is a Double, so fractional quantities such as 0.5 can be stored.
         */
        public Double getGoodsCnt() {
            return goodsCnt;
        }

        public void setGoodsCnt(Double goodsCnt) {
            this.goodsCnt = goodsCnt;
        }

        public Integer getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Integer goodsId) {
            this.goodsId = goodsId;
        }

        /**
         * picUrls holds a single String; nothing here splits it into separate URLs.
         */
        public String getPicUrls() {
            return picUrls;
        }

        public void setPicUrls(String picUrls) {
            this.picUrls = picUrls;
        }

        /**
         * The line's orderId is a field separate from the outer order's orderId; setting one does
         * not change the other.
         */
        public Integer getOrderId() {
            return orderId;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        public Integer getOrderDetailId() {
            return orderDetailId;
        }

        public void setOrderDetailId(Integer orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        /**
         * changePriceFlag reads false until it is set.
         */
        public boolean isChangePriceFlag() {
            return changePriceFlag;
        }

        public void setChangePriceFlag(boolean changePriceFlag) {
            this.changePriceFlag = changePriceFlag;
        }

        public Double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(Double payPrice) {
            this.payPrice = payPrice;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public Integer getAgreementId() {
            return agreementId;
        }

        public void setAgreementId(Integer agreementId) {
            this.agreementId = agreementId;
        }

        /**
         * The field comment gives 2 and -1 as the values of cashierTag. Because it is a nullable
         * Integer, an absent tag reads null, not -1.
         */
        public Integer getCashierTag() {
            return cashierTag;
        }

        public void setCashierTag(Integer cashierTag) {
            this.cashierTag = cashierTag;
        }

        /**
         * type is a free String, and no value is checked here.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
