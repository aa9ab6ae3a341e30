/*
 * Describes a refund document taken from the cashier's recent bills: header fields such as number,
 * times, reason and amounts, plus a list of goodsBean lines, one per returned item. Every member
 * only stores and returns a value. No total is derived from the lines, so header amounts and line
 * amounts agree only if whoever fills them sets them that way.
 */
package com.valratia.seller.bean;

import java.util.List;

/**
 * @Description 收银 最近单据退货单
 */

public class MobileCashSaleRefundBean {

    /**
     * A static nested class, so a line item can be created without an enclosing
     * MobileCashSaleRefundBean instance.
     */
    public static class goodsBean {
        private String pic;             //商品图片
        private String goodsName;       //商品名称
        /**
         * refundPrice, refundAmount and refundNum are set independently. Nothing here computes
         * refundAmount from the other two. A line with price 2.5 and number 4 shows 10 only if the
         * producer stored 10.
         */
        private Double refundPrice;     //退款单价
        private Double refundAmount;    //退款金额
        /**
         * The quantity is a Double, so fractional quantities such as 1.5 can be held.
         */
        private Double refundNum;       //退货数量
        private Integer shopSkuId;      //商品库存id
        /**
         * Boxed Integer, so it can be null when the value is unknown. Unboxing the getter's result
         * then throws.
         */
        private Integer giftType;       //是否赠品
        private String skuValue;        //规格名称
        private String unitName;        //销售单位名称
        private String brandName;       // 品牌名称
        /**
         * The line-level malingPrice is separate from the header's malingPrice field. The two are
         * never summed or compared here.
         */
        private Double malingPrice;
        private String unitRatioDesc;   // 换算描述


        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getSkuValue() {
            return skuValue;
        }

        public void setSkuValue(String skuValue) {
            this.skuValue = skuValue;
        }

        public Double getRefundNum() {
            return refundNum;
        }

        public void setRefundNum(Double refundNum) {
            this.refundNum = refundNum;
        }

        public Double getRefundPrice() {
            return refundPrice;
        }

        public void setRefundPrice(Double refundPrice) {
            this.refundPrice = refundPrice;
        }

        public Double getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(Double refundAmount) {
            this.refundAmount = refundAmount;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public Integer getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(Integer shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public Integer getGiftType() {
            return giftType;
        }

        public void setGiftType(Integer giftType) {
            this.giftType = giftType;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public Double getMalingPrice() {
            return malingPrice;
        }

        public void setMalingPrice(Double malingPrice) {
            this.malingPrice = malingPrice;
        }

        public String getUnitRatioDesc() {
            return unitRatioDesc;
        }

        public void setUnitRatioDesc(String unitRatioDesc) {
            this.unitRatioDesc = unitRatioDesc;
        }
    }


    private String refundNo;
    private String startTime;
    private String startTimeDesc;
    private String reason;
    private String instruction;
    private Double payMoney;
    private Double totalMoney;
    private Double malingPrice;
    /**
     * The line list can be null when never set. Callers should check before iterating.
     */
    private List<goodsBean> purchaseOrderGoodsRefundDetails;

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeDesc() {
        return startTimeDesc;
    }

    public void setStartTimeDesc(String startTimeDesc) {
        this.startTimeDesc = startTimeDesc;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    /**
     * Returns the stored list itself. Changes made through the returned list change this bean's
     * content.
     */
    public List<goodsBean> getPurchaseOrderGoodsRefundDetails() {
        return purchaseOrderGoodsRefundDetails;
    }

    /**
     * Stores the caller's list reference without copying it. Later changes to that list show
     * through this bean.
     */
    public void setPurchaseOrderGoodsRefundDetails(List<goodsBean> purchaseOrderGoodsRefundDetails) {
        this.purchaseOrderGoodsRefundDetails = purchaseOrderGoodsRefundDetails;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public Double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Double getMalingPrice() {
        return malingPrice;
    }

    public void setMalingPrice(Double malingPrice) {
        this.malingPrice = malingPrice;
    }
}
