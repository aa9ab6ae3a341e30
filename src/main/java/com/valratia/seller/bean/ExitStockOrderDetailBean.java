/*
 * Holds the full detail of one stock-out order. That covers its goods lines in the nested
 * goodsBean list, the order number and id, operator, handler, customer, time and remark, and the
 * settlement figures. All amounts are BigDecimal and stored as given; no method adds them up or
 * checks them against each other. Each goods line keeps its exit price, actual exit count and
 * refunded count separately. Unlike the Serializable beans in this package, this class and its
 * nested class cannot pass through Java serialization.
 */
package com.valratia.seller.bean;

import java.math.BigDecimal;
import java.util.List;

public class ExitStockOrderDetailBean {

    //出库单的商品信息
    private  List<goodsBean> skuList ;

    //账号
    private String accountNumber;

    //结算方式
    private Integer clearingModes;

    //出库单据编号
    private String no ;

    //操作人姓名
    private String creatorName;

    //备注
    private String remark;

    //本单出库数量
    private BigDecimal exitEntryNum;

    //本单出库总金额
    private BigDecimal exitEntryTotalNum;

    //客户名称
    private String contactsName;

    //出库时间
    private String exitTime;

    //抹零金额
    private BigDecimal malingPrice;

    //收款方式
    private String payMode;

    //本次实收
    private BigDecimal receivePrice;

    //经手人
    private String handlerName;

    //赊账金额
    private BigDecimal onAccountPrice;

    //预付款抵扣现金
    private BigDecimal prePaymentDeduction;

    //出库金额
    private BigDecimal exitEntryAmount;

    /**
     * The exit amount is kept apart from exitEntryTotalNum and the settlement figures, and the
     * bean computes none of them from another.
     */
    public BigDecimal getExitEntryAmount() {
        return exitEntryAmount;
    }

    public void setExitEntryAmount(BigDecimal exitEntryAmount) {
        this.exitEntryAmount = exitEntryAmount;
    }


    /**
     * The settlement mode is an Integer code while payMode is free text. The class defines no
     * meaning for the code, and it may be null.
     */
    public Integer getClearingModes() {
        return clearingModes;
    }

    public void setClearingModes(Integer clearingModes) {
        this.clearingModes = clearingModes;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BigDecimal getExitEntryNum() {
        return exitEntryNum;
    }

    public void setExitEntryNum(BigDecimal exitEntryNum) {
        this.exitEntryNum = exitEntryNum;
    }

    public BigDecimal getExitEntryTotalNum() {
        return exitEntryTotalNum;
    }

    public void setExitEntryTotalNum(BigDecimal exitEntryTotalNum) {
        this.exitEntryTotalNum = exitEntryTotalNum;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean. It
     * is null if never set.
     */
    public List<goodsBean> getSkuList() {
        return skuList;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show up here.
     */
    public void setSkuList(List<goodsBean> skuList) {
        this.skuList = skuList;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getExitTime() {
        return exitTime;
    }

    public void setExitTime(String exitTime) {
        this.exitTime = exitTime;
    }

    /**
     * The rounding-off amount, received amount, credit amount and prepayment deduction are
     * separate BigDecimals. No method here checks that they add up to the order amount.
     */
    public BigDecimal getMalingPrice() {
        return malingPrice;
    }

    public void setMalingPrice(BigDecimal malingPrice) {
        this.malingPrice = malingPrice;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public BigDecimal getReceivePrice() {
        return receivePrice;
    }

    public void setReceivePrice(BigDecimal receivePrice) {
        this.receivePrice = receivePrice;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public BigDecimal getOnAccountPrice() {
        return onAccountPrice;
    }

    public void setOnAccountPrice(BigDecimal onAccountPrice) {
        this.onAccountPrice = onAccountPrice;
    }

    public BigDecimal getPrePaymentDeduction() {
        return prePaymentDeduction;
    }

    public void setPrePaymentDeduction(BigDecimal prePaymentDeduction) {
        this.prePaymentDeduction = prePaymentDeduction;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
    /**
     订单ID
     */
    private Integer orderId;
    /**
     获取订单ID
     */
    public Integer getOrderId() {
        // The id is boxed, so it is null when never set. It is independent of the order number
        // held in no.
        return orderId;
    }
    /**
     设置订单ID
     */
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * One goods line of the order: names, ids, warehouse, remark, exit price, picture, counts,
     * unit, brand and gift type. Being static, it holds no reference to the enclosing bean and can
     * be created without an outer instance.
     */
    public static class goodsBean{
        //商品名字
        private String goodsName;
        //商品的Sku名称
        private String shopSkuName;
        //商品的ID
        private Integer goodsId;
        //商品的SkuId
        private Integer shopSkuId;
        //仓库名字
        private String storeName;
        //商品的Sku备注
        private String skuRemark;
        //商品的出库Sku价格
        private BigDecimal exitPrice;
        //商品图片
        private String picUrl;
        //实际出库数量
        private BigDecimal practicalExitCnt;
        //已退货数量
        private BigDecimal alreadRefundNum;

        /**
         * The unit name of the line, a plain string not tied to shopSkuId by any check.
         */
        private String unitName;

        private String brandName;
        //赠品类型
        private int giftType;

        /**
         * The actual exit count and the refunded count are separate BigDecimals. Nothing here
         * keeps the refunded count at or below the exit count, so any remaining quantity is left
         * to callers to compute; for example, 5 exited and 2 refunded leaves 3.
         */
        public BigDecimal getPracticalExitCnt() {
            return practicalExitCnt;
        }

        public void setPracticalExitCnt(BigDecimal practicalExitCnt) {
            this.practicalExitCnt = practicalExitCnt;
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

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getSkuRemark() {
            return skuRemark;
        }

        public void setSkuRemark(String skuRemark) {
            this.skuRemark = skuRemark;
        }

        /**
         * The exit price is stored as given, and no line total is stored beside it.
         */
        public BigDecimal getExitPrice() {
            return exitPrice;
        }

        public void setExitPrice(BigDecimal exitPrice) {
            this.exitPrice = exitPrice;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public BigDecimal getAlreadRefundNum() {
            return alreadRefundNum;
        }

        public void setAlreadRefundNum(BigDecimal alreadRefundNum) {
            this.alreadRefundNum = alreadRefundNum;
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

        /**
         * @return 赠品类型
         */
        public int getGiftType() {
            // giftType is a primitive int, so it reads 0 until set and is never null. The class
            // defines no meaning for its values.
            return giftType;
        }

        /**
         * 设置 赠品类型
         */
        public void setGiftType(final int giftType) {
            this.giftType = giftType;
        }
    }


}
