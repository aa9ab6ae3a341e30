/*
 * One goods line of an order being built. The screen sets goods and SKU identity, count, price,
 * pictures and coupon data through setters, and OrderShopBean groups these lines per shop.
 * barcodeId, goodsNo, goodsSkuNo, shopId and spikeId have setters but no getters, so they are
 * carried outward and never read back through this class.
 */
package com.valratia.user.bean;

import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class OrderGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long barcodeId;

    /**
     * Boxed Boolean that is null until set; test it with Boolean.TRUE.equals to avoid unboxing
     * null.
     */
    private Boolean bothCoupon;

    /**
     * The setter does no range check, so a zero or negative count passes through unchanged.
     */
    private Integer goodsCnt;

    /**
     * goodsCouponId and orderGoodsCouponBean are set independently; nothing here keeps this id
     * equal to getOrderGoodsCouponBean().getId().
     */
    private Long goodsCouponId;

    private Long goodsId;

    private String goodsName;

    private String goodsNo;

    /**
     * The element type GoodsPicNewBean comes from the db.orm package; the setter keeps the
     * caller's list, so changes to that list show here.
     */
    private List<GoodsPicNewBean> goodsPicUrl;

    /**
     * A binary Double, so any total computed from it can carry rounding noise: a price of 0.1
     * times a count of 3 yields 0.30000000000000004. Round before display.
     */
    private Double goodsPrice;

    private String goodsSkuNo;

    private OrderGoodsCouponBean orderGoodsCouponBean;

    private Boolean promo;

    private Long shopId;

    /**
     * An Integer here, while ShopPromotionGoodsRequestBean uses Long and
     * OrderShopPromotionBean.GoodsInfo uses String for a shopSkuId, so copying between them needs
     * conversion.
     */
    private Integer shopSkuId;

    private String skuGoodsPicUrl;

    private Long spikeId;

    private String supSkuValue;

    private String unitName;

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public Boolean getBothCoupon() {
        return bothCoupon;
    }

    public void setBothCoupon(Boolean bothCoupon) {
        this.bothCoupon = bothCoupon;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public Long getGoodsCouponId() {
        return goodsCouponId;
    }

    public void setGoodsCouponId(Long goodsCouponId) {
        this.goodsCouponId = goodsCouponId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public List<GoodsPicNewBean> getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(List<GoodsPicNewBean> goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsSkuNo(String goodsSkuNo) {
        this.goodsSkuNo = goodsSkuNo;
    }

    public OrderGoodsCouponBean getOrderGoodsCouponBean() {
        return orderGoodsCouponBean;
    }

    public void setOrderGoodsCouponBean(OrderGoodsCouponBean orderGoodsCouponBean) {
        this.orderGoodsCouponBean = orderGoodsCouponBean;
    }

    public Boolean getPromo() {
        return promo;
    }

    public void setPromo(Boolean promo) {
        this.promo = promo;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getSkuGoodsPicUrl() {
        return skuGoodsPicUrl;
    }

    public void setSkuGoodsPicUrl(String skuGoodsPicUrl) {
        this.skuGoodsPicUrl = skuGoodsPicUrl;
    }

    public void setSpikeId(Long spikeId) {
        this.spikeId = spikeId;
    }

    public String getSupSkuValue() {
        return supSkuValue;
    }

    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
