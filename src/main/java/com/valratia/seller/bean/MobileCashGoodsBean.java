/*
 * Holds a sales-registration order and its cart lines: order-level discount, rounding-off,
 * delivery fee, member and salesperson data, and status, with each cart line in the nested
 * goodsBean. Money and quantities use BigDecimal, except deliveryFee, which is a double. The
 * getters for rounding-off money and discount money return zero instead of null; every other
 * getter returns its field as stored. No method computes totals or checks codes such as status or
 * malingType.
 */
package com.valratia.seller.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 *销售登记单订单
 */
public class MobileCashGoodsBean {

    //购物车id
    private long cartId;
    //抹零类型 -1 默认不抹零
    private int malingType;
    //商家名称
    private String shopName;
    //商家id
    private long shopId;
    //抹零金额
    private BigDecimal malingMoney;// 抹零价格，为0表示不抹零
    //优惠金额
    private BigDecimal discountMoney;
    //优惠类型 根据优惠类型判断要弹出哪一种优惠方式
    private int discountType;
    //优惠数值
    private BigDecimal discountValue;
    //配送费用
    private double deliveryFee;
    //商品数据列表
    private List<goodsBean> goodsLists;
    //错误信息
    private String errorMsg;
    //错误信息标志
    private boolean errorType;
    //商品种类数量
    private Integer kindNum;
    //商品数量
    private BigDecimal totalNum;
    //销售人员ID
    private Integer saleUserId;
    //销售人员名字
    private String saleUserName;
    //销售登记单编号
    private String no;
    //关联单号
    private String relevanceNo;
    //下单时间
    private String placeOrderTime;
    // 会员ID，未关联为0
    private Integer buyMemberId;
    //会员名称，未关联为游客
    private String buyMemberName;
    //会员身份(1:店主，2店员，会员未关联则为0)
    private Integer identity;
    //店主等级
    private Integer memberLevel;
    //订单状态:0草稿，20:未完成，30:已完成，40:撤销
    private String status;
    //是否是协议品牌商品标记
    private boolean agreementMember;

    /**
     * cartId and shopId are primitive longs, so unset ids read 0 rather than null.
     */
    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    /**
     * malingType reads 0 until set; the field comment gives -1 as the value for no rounding-off.
     */
    public int getMalingType() {
        return malingType;
    }

    public void setMalingType(int malingType) {
        this.malingType = malingType;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    /**
     * Substitutes BigDecimal zero when malingMoney is null, so callers can add or subtract it
     * without a null check. For example, an order never given a rounding amount returns 0, which
     * the field comment treats as no rounding-off. The field itself stays null.
     */
    public BigDecimal getMalingMoney() {
        BigDecimal mMalingMoney = malingMoney == null ? BigDecimal.valueOf(0) :  malingMoney;
        return mMalingMoney;
    }

    /**
     * Accepts null; the getter then reports zero, so readers of this bean cannot tell null from
     * zero.
     */
    public void setMalingMoney(BigDecimal malingMoney) {
        this.malingMoney = malingMoney;
    }

    /**
     * Uses the same null-to-zero rule as getMalingMoney: a null discountMoney is returned as
     * BigDecimal zero and the field is left unchanged.
     */
    public BigDecimal getDiscountMoney() {
        BigDecimal bigDecimal = discountMoney == null ? BigDecimal.valueOf(0) :  discountMoney;
        return bigDecimal;
    }

    public void setDiscountMoney(BigDecimal discountMoney) {
        this.discountMoney = discountMoney;
    }

    /**
     * discountType is read as stored; callers decide which discount form it selects.
     */
    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    /**
     * Unlike getDiscountMoney, this returns null when discountValue is unset, so callers must
     * check before using it.
     */
    public BigDecimal getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(BigDecimal discountValue) {
        this.discountValue = discountValue;
    }

    /**
     * deliveryFee is a primitive double that reads 0.0 when unset. Combining it with the
     * BigDecimal amounts needs an explicit conversion such as BigDecimal.valueOf.
     */
    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    /**
     * Returns the stored list reference, and the setter stores the caller's list without copying.
     * Edits made through either side change this order's lines, and the list is null until set.
     */
    public List<goodsBean> getGoodsLists() {
        return goodsLists;
    }

    public void setGoodsLists(List<goodsBean> goodsLists) {
        this.goodsLists = goodsLists;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * errorType and errorMsg are set independently and nothing keeps them consistent, so a false
     * flag may still carry a message.
     */
    public boolean isErrorType() {
        return errorType;
    }

    public void setErrorType(boolean errorType) {
        this.errorType = errorType;
    }

    /**
     * kindNum and totalNum are stored counts, not computed from goodsLists. For example, two lines
     * with goodsCnt 3 and 1.5 do not set kindNum to 2 or totalNum to 4.5 here.
     */
    public Integer getKindNum() {
        return kindNum;
    }

    public void setKindNum(Integer kindNum) {
        this.kindNum = kindNum;
    }

    public BigDecimal getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(BigDecimal totalNum) {
        this.totalNum = totalNum;
    }

    public Integer getSaleUserId() {
        return saleUserId;
    }

    public void setSaleUserId(Integer saleUserId) {
        this.saleUserId = saleUserId;
    }

    public String getSaleUserName() {
        return saleUserName;
    }

    public void setSaleUserName(String saleUserName) {
        this.saleUserName = saleUserName;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getRelevanceNo() {
        return relevanceNo;
    }

    public void setRelevanceNo(String relevanceNo) {
        this.relevanceNo = relevanceNo;
    }

    public String getPlaceOrderTime() {
        return placeOrderTime;
    }

    public void setPlaceOrderTime(String placeOrderTime) {
        this.placeOrderTime = placeOrderTime;
    }

    /**
     * buyMemberId is a nullable Integer: null means it was never set, while the field comment uses
     * 0 for an unlinked member.
     */
    public Integer getBuyMemberId() {
        return buyMemberId;
    }

    public void setBuyMemberId(Integer buyMemberId) {
        this.buyMemberId = buyMemberId;
    }

    public String getBuyMemberName() {
        return buyMemberName;
    }

    public void setBuyMemberName(String buyMemberName) {
        this.buyMemberName = buyMemberName;
    }

    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    /**
     * status is a String, so codes such as 30 must be compared as text, for example
     * "30".equals(getStatus()).
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * agreementMember is a primitive boolean and reads false when unset.
     */
    public boolean isAgreementMember() {
        return agreementMember;
    }

    public void setAgreementMember(boolean agreementMember) {
        this.agreementMember = agreementMember;
    }

    public static class goodsBean {
        //商品购物车id
        private long detailId;
        //商品数量
        private BigDecimal cartCnt;
        //实际付款数量
        private BigDecimal goodsCnt;
        //商品库存
        private BigDecimal goodsStockCnt;
        //商品单价
        private BigDecimal price;
        //商品单位
        private String unitName;
        //条码id
        private long barcodeId;
        //店铺商品id
        private long skuId;
        //店铺商品名
        private String skuName;
        //图片路径集合
        private String picIds;
        //图片链接
        private String picUrl;
        //赠品类型
        private int giftType;
        //品牌名
        private String brandName;
        //产品名
        private String goodsName;
        //商品id
        private long goodsId;
        //商品成本费用
        private BigDecimal costMoney;
        //商品平均成本费用
        private BigDecimal costAvgMoney;
        //协议品牌id
        private Integer agreementId;
        //协议品牌会员价格
        private BigDecimal agreementPrice;
        //标签类型（常规商品：-1，包含会销商品：2）
        private int cashierTag;

        /**
         * Nested goodsBean is one cart line. detailId, barcodeId, skuId and goodsId are primitive
         * longs that read 0 when unset.
         */
        public long getDetailId() {
            return detailId;
        }

        public void setDetailId(long detailId) {
            this.detailId = detailId;
        }

        /**
         * cartCnt and goodsCnt are separate BigDecimal quantities. Neither is derived from the
         * other or checked against goodsStockCnt, and all three may be null.
         */
        public BigDecimal getCartCnt() {
            return cartCnt;
        }

        public void setCartCnt(BigDecimal cartCnt) {
            this.cartCnt = cartCnt;
        }

        public BigDecimal getGoodsCnt() {
            return goodsCnt;
        }

        public void setGoodsCnt(BigDecimal goodsCnt) {
            this.goodsCnt = goodsCnt;
        }

        public BigDecimal getGoodsStockCnt() {
            return goodsStockCnt;
        }

        public void setGoodsStockCnt(BigDecimal goodsStockCnt) {
            this.goodsStockCnt = goodsStockCnt;
        }

        /**
         * price is returned as stored and may be null. A line total, such as price 2.50 times
         * goodsCnt 4 giving 10.00, must be computed by callers with BigDecimal.multiply.
         */
        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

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

        public long getSkuId() {
            return skuId;
        }

        public void setSkuId(long skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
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

        /**
         * giftType is a primitive int that reads 0 when unset; no codes are checked here.
         */
        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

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

        public BigDecimal getCostMoney() {
            return costMoney;
        }

        public void setCostMoney(BigDecimal costMoney) {
            this.costMoney = costMoney;
        }

        /**
         * costMoney and costAvgMoney are independent nullable values; the average is not computed
         * from the total here.
         */
        public BigDecimal getCostAvgMoney() {
            return costAvgMoney;
        }

        public void setCostAvgMoney(BigDecimal costAvgMoney) {
            this.costAvgMoney = costAvgMoney;
        }

        public Integer getAgreementId() {
            return agreementId;
        }

        public void setAgreementId(Integer agreementId) {
            this.agreementId = agreementId;
        }

        /**
         * agreementPrice is nullable and kept apart from price; callers choose which price
         * applies.
         */
        public BigDecimal getAgreementPrice() {
            return agreementPrice;
        }

        public void setAgreementPrice(BigDecimal agreementPrice) {
            this.agreementPrice = agreementPrice;
        }

        /**
         * cashierTag reads 0 when unset; the field comment lists -1 and 2 as its values.
         */
        public int getCashierTag() {
            return cashierTag;
        }

        public void setCashierTag(int cashierTag) {
            this.cashierTag = cashierTag;
        }
    }

}
