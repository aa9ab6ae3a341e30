/*
 * Holds one shop's goods grouping with money totals, promotion and gift fields, member details,
 * and the goods and gift lines. No key names are declared, so any reflection-based JSON mapping
 * uses the Java field names as keys, and renaming a field changes the wire format. Money and
 * counts are BigDecimal, which keeps decimal amounts exact. Primitive fields read 0 or false when
 * unset, while wrapper and object fields read null.
 */
package com.valratia.seller.bean;

import java.math.BigDecimal;
import java.util.List;

public class AlternativeGoodsBean {

    /**
     * shopId : 0
     * shopName :
     * totalMoney : 0
     * goodsInfo : []
     */

    private long shopId;
    private String shopName;
    /**
     * totalMoney and receiveMoney are both held as sent. Nothing here derives one from the other
     * or from the lines.
     */
    private BigDecimal totalMoney;
    private List<GoodsBean> goodsInfo;
    private BigDecimal receiveMoney;
    /**
     * A separate list from goodsInfo, whose own lines mark gifts through giftType.
     */
    private List<giftBean> giftRes;
    /*mailingType	满足金额促销	int
    yes
    促销类型
            0:无优惠
            1:满足金额立减
            2:满足金额打折*/
    private int malingType;
    /**
     * The promotion type above maps under the key malingType and reads 0, the no-discount value,
     * when unset. malingMoney stays null unless sent.
     */
    private BigDecimal malingMoney;
    /*
    discountType	满赠类型	int
    yes
    0:无赠送
            1:赠送优惠券
            2:赠送指名商品*/
    private int discountType;
    /**
     * The gift type above reads 0, the no-gift value, when unset. discountValue, discountMoney and
     * totalDiscountMoney are held as sent and are not derived from each other here.
     */
    private BigDecimal discountValue;
    private BigDecimal discountMoney;
    private BigDecimal totalDiscountMoney;
    /**
     * memberId is an Integer and may be null, unlike shopId, which is a long and reads 0 when
     * unset.
     */
    private Integer memberId;
    private String memberName;
    private String astrictTitle;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }

    public BigDecimal getReceiveMoney() {
        return receiveMoney;
    }

    public void setReceiveMoney(BigDecimal receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public List<GoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodsBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public int getMalingType() {
        return malingType;
    }

    public void setMalingType(int malingType) {
        this.malingType = malingType;
    }

    public BigDecimal getMalingMoney() {
        return malingMoney;
    }

    public void setMalingMoney(BigDecimal malingMoney) {
        this.malingMoney = malingMoney;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public BigDecimal getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(BigDecimal discountValue) {
        this.discountValue = discountValue;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(BigDecimal discountMoney) {
        this.discountMoney = discountMoney;
    }

    public BigDecimal getTotalDiscountMoney() {
        return totalDiscountMoney;
    }

    public void setTotalDiscountMoney(BigDecimal totalDiscountMoney) {
        this.totalDiscountMoney = totalDiscountMoney;
    }

    public List<giftBean> getGiftRes() {
        return giftRes;
    }

    public void setGiftRes(List<giftBean> giftRes) {
        this.giftRes = giftRes;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAstrictTitle() {
        return astrictTitle;
    }

    public void setAstrictTitle(String astrictTitle) {
        this.astrictTitle = astrictTitle;
    }

    /**
     * One goods line. Ids are primitive longs, so unset ids read 0. cnt and stock are BigDecimal,
     * so fractional quantities are allowed, unlike the Integer count in the cart bean's goods
     * lines.
     */
    public static class GoodsBean {
        private long barcodeId;

        public long getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(long barcodeId) {
            this.barcodeId = barcodeId;
        }

        /**
         * goodsId : 0
         * shopSkuId : 0
         * skuValue :
         * cnt : 0
         * stock : 0
         * goodsName :
         * goodsPicIds :
         * goodsPicUrl :
         * goodsPrice : 0
         */
        private long goodsId;
        private long shopSkuId;
        private String skuValue;
        private BigDecimal cnt;
        private BigDecimal stock;
        private String goodsName;
        /**
         * goodsPicIds and goodsPicUrl are separate plain strings. Nothing here splits or joins
         * them.
         */
        private String goodsPicIds;
        private String goodsPicUrl;
        private BigDecimal goodsPrice;
        //组合优惠
        private boolean bothCoupon;
        private String unitName;
        /**
         * cartDetailId is a long that reads 0 when unset, while cartId below is an Integer that
         * stays null when unset.
         */
        private long cartDetailId;
        private boolean customerFlag;
        private Integer cartId;

        //上下架商品（0:下架 1:上架）
        private int saleOut;

        /*
        giftType	赠品类型	int
        yes
        0：非赠品
        1: 满赠
        */
        private int giftType;
        /**
         * Average cost is held as a BigDecimal beside goodsPrice. Nothing here compares the two.
         */
        private BigDecimal costAvgPrice;

        /**
         * A bean whose saleOut was never set returns 0, which the field's comment defines as
         * off-shelf, so a missing value shows the goods as taken down.
         */
        public int getSaleOut() {
            return saleOut;
        }

        public void setSaleOut(int saleOut) {
            this.saleOut = saleOut;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public long getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(long shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public String getSkuValue() {
            return skuValue;
        }

        public void setSkuValue(String skuValue) {
            this.skuValue = skuValue;
        }

        public BigDecimal getCnt() {
            return cnt;
        }

        public void setCnt(BigDecimal cnt) {
            this.cnt = cnt;
        }

        public BigDecimal getStock() {
            return stock;
        }

        public void setStock(BigDecimal stock) {
            this.stock = stock;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPicIds() {
            return goodsPicIds;
        }

        public void setGoodsPicIds(String goodsPicIds) {
            this.goodsPicIds = goodsPicIds;
        }

        public String getGoodsPicUrl() {
            return goodsPicUrl;
        }

        public void setGoodsPicUrl(String goodsPicUrl) {
            this.goodsPicUrl = goodsPicUrl;
        }

        public BigDecimal getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(BigDecimal goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public boolean isBothCoupon() {
            return bothCoupon;
        }

        public void setBothCoupon(boolean bothCoupon) {
            this.bothCoupon = bothCoupon;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public long getCartDetailId() {
            return cartDetailId;
        }

        public void setCartDetailId(long cartDetailId) {
            this.cartDetailId = cartDetailId;
        }

        public boolean isCustomerFlag() {
            return customerFlag;
        }

        public void setCustomerFlag(boolean customerFlag) {
            this.customerFlag = customerFlag;
        }

        /**
         * When unset this returns 0, the non-gift value, so a line counts as normal goods unless
         * it is marked.
         */
        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }

        public BigDecimal getCostAvgPrice() {
            return costAvgPrice;
        }

        public void setCostAvgPrice(BigDecimal costAvgPrice) {
            this.costAvgPrice = costAvgPrice;
        }


        public Integer getCartId() {
            return cartId;
        }

        public void setCartId(Integer cartId) {
            this.cartId = cartId;
        }
    }

    /**
     * A gift entry with a name and an amount. money is a String, so the caller shows or parses it
     * and nothing here computes with it.
     */
    public static class giftBean {
        private String goodsName;
        private String money;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
