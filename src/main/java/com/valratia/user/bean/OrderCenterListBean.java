/*
 * Holds one order row of the personal-center order list as Gson maps it from JSON. Each
 * @SerializedName string is the JSON key, so a Java field can be renamed but the annotation string
 * must keep matching the response. The object is a passive holder: every getter returns its stored
 * field and every setter overwrites it with no checks. Nested goods and coupon data hang off it as
 * further beans.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.bean.BuyCouponInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心订单列表Bean
 *
 */
public class OrderCenterListBean implements Serializable {


    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 7428614153023819013L;

    /**
     * 店铺ID
     */
    @SerializedName("shopId")
    private Long shopId;
    /**
     * 店铺名字
     */
    @SerializedName("shopName")
    private String shopName;


    /**
     * 订单id
     */
    @SerializedName("orderId")
    private Long orderId;
    /**
     * 订单号
     */
    @SerializedName("orderNo")
    private String orderNo;
    //支付方式
    @SerializedName("payPath")
    private int payPath;
    /**
     * 订单状态
     */
    @SerializedName("orderStatus")
    private String orderStatus;

    /**
     * 商品信息
     */
    @SerializedName("goodsInfo")
    private List<OrderCenterGoodsBean> goodsInfo;

    /**
     * 订单总金额
     */
    @SerializedName("payPrice")
    private double payPrice;
    /**
     * 订单商品数
     */
    @SerializedName("totalGoods")
    private Integer totalGoods;


    /**
     * 订单类型
     */
    @SerializedName("deliverType")
    private Integer deliverType;

    /**
     * 券订单
     */
    @SerializedName("couponOrder")
    private Boolean couponOrder;
    /**
     * 订单中券的详细信息
     */
    @SerializedName("buyCouponInfo")
    private BuyCouponInfoBean buyCouponInfo;

    /**
     * Boxed like couponOrder, so it is null whenever the response omits expressState.
     */
    @SerializedName("expressState")
    private Boolean expressState;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * payPath is a primitive int, so an order parsed without this key reads 0 here rather than
     * null; the meaning of each code is not defined in this class.
     */
    public int getPayPath() {
        return payPath;
    }

    public void setPayPath(int payPath) {
        this.payPath = payPath;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns the list reference held by the bean itself, so adding or removing goods through it
     * changes this order. It is null when the JSON had no goodsInfo array.
     */
    public List<OrderCenterGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<OrderCenterGoodsBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * A double, not a decimal type, so summing prices can show binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004. Format amounts to the wanted decimals before display.
     */
    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public Integer getTotalGoods() {
        return totalGoods;
    }

    public void setTotalGoods(Integer totalGoods) {
        this.totalGoods = totalGoods;
    }

    public Integer getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(Integer deliverType) {
        this.deliverType = deliverType;
    }

    /**
     * Boxed Boolean: it is null when the key is missing, and unboxing that null into a boolean, as
     * in if (getCouponOrder()), throws NullPointerException. Boolean.TRUE.equals(getCouponOrder())
     * treats null as false.
     */
    public Boolean getCouponOrder() {
        return couponOrder;
    }

    public void setCouponOrder(Boolean couponOrder) {
        this.couponOrder = couponOrder;
    }

    public BuyCouponInfoBean getBuyCouponInfo() {
        return buyCouponInfo;
    }

    public void setBuyCouponInfo(BuyCouponInfoBean buyCouponInfo) {
        this.buyCouponInfo = buyCouponInfo;
    }

    public Boolean getExpressState() {
        return expressState;
    }

    public void setExpressState(Boolean expressState) {
        this.expressState = expressState;
    }
}
