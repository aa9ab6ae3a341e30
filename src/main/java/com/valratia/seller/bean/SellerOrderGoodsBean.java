/*
 * Carries one goods line of an order or cart: supplier, goods and SKU ids, name, price, quantity,
 * pictures, gifts, spec values, coupon and group-buy fields, plus several client-side fields.
 * Fields with @SerializedName map to the named JSON keys; isChoose, isEditing, supSkuValue,
 * specNameList and orderGoodsCouponBean carry no annotation. All methods are plain accessors, so
 * no price, quantity or saving is computed here. Java serialization of an instance also requires
 * each referenced bean and list element to be serializable.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.bean.OrderGoodsCouponBean;
import com.valratia.user.bean.SpecNameBean;
import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

// 服务器返回的数据bean
public class SellerOrderGoodsBean implements Serializable{


    /**
     * Java serialization compares this on read, so changing it makes older serialized copies
     * unreadable.
     */
    private static final long serialVersionUID = -7949482247867231638L;

    @SerializedName("supId")
    private Long supId;                 // 供应商/卖家ID  12_1
    @SerializedName("goodsId")
    private Long goodsId;               // 商品id  12_2
    /**
     * Integer here while the inventory selection bean uses Long for shopSkuId, so moving ids
     * between them needs a conversion.
     */
    @SerializedName("shopSkuId")
    private Integer shopSkuId;          // 商家 SkuId


    @SerializedName("goodsName")
    private String goodsName;           // 商品名字  7
    /**
     * Not annotated and primitive, so it starts false; accessed through isChoose() and
     * setChoose().
     */
    private boolean isChoose;           // 是否可以选择  1
    @SerializedName("goodsPrice")
    private Double goodsPrice;          // 商品价格   9
    @SerializedName("cartId")
    private Integer cartId;             // 购物车ID   10

    /**
     * Primitive with no annotation, so it starts false and is toggled only by callers through
     * setEditing().
     */
    private boolean isEditing;          // 是否是编辑选项    取消订单

    /**
     * Not annotated; nothing here builds it from skuValueList or supSkuId, so it holds only what a
     * caller sets.
     */
    private String supSkuValue;         // 订单数据处理上传

    @SerializedName("goodsPicUrl")
    private List<GoodsPicNewBean> goodsPicUrl;        // 商品图片  2

    @SerializedName("giftGoods")
    private List<SellerOrderGiftBean> giftGoods;      // 赠品  3
    /**
     * Same element type as skuValueList but without an annotation, so the two lists are filled
     * separately and are not kept in step.
     */
    private List<SpecNameBean> specNameList;            // 规格属性名null   4
    @SerializedName("skuValueList")
    private List<SpecNameBean> skuValueList;      // 属性 ,   10000 规格属性值null   5
    /**
     * Primitive int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("goodsCnt")
    private int goodsCnt;               // 商品数量  6

    @SerializedName("supSkuId")
    private Integer supSkuId;                           // 商品sku   9
    @SerializedName("skuGoodsPicUrl")
    private String skuGoodsPicUrl;                     // 商品的图片  12
    @SerializedName("goodsCouponId")
    private Long goodsCouponId;                         // 商品优惠券id   12
    /**
     * Not annotated and not linked to goodsCouponId; setting one does not update the other.
     */
    private OrderGoodsCouponBean orderGoodsCouponBean;  // 商品优惠券bean，用于优惠券
    /**
     * Boxed Boolean reached through getPromo()/setPromo(); unboxing a null value, for example in
     * an if test, throws NullPointerException.
     */
    @SerializedName("isPromo")
    private Boolean isPromo;                            // 是否主打
    @SerializedName("isPromoDisplay")
    private Boolean isPromoDisplay;                     // 是否降低角标，用于cpm

    @SerializedName("combinationId")
    private Long combinationId;                          // 拼团活动类型
    /**
     * combinationPrice, combinationSinglePrice and saveMoney are stored as separate values;
     * saveMoney is not derived from the two prices here.
     */
    @SerializedName("combinationPrice")
    private Double combinationPrice;                     // 省钱购活动价格
    @SerializedName("combinationSinglePrice")
    private Double combinationSinglePrice;               // 省钱购单买价格
    @SerializedName("saveMoney")
    private Double saveMoney;                            // 省钱购省钱价格
    @SerializedName("combinationType")
    private Integer combinationType;                     // 活动类型
    @SerializedName("combinationNum")
    private Integer combinationNum;                      // 拼团活动个数
    /**
     * Boxed, so it may be null when the key is absent; test for null before using it as a
     * condition.
     */
    @SerializedName("bothCoupon")
    private Boolean bothCoupon;                           // 是否可以使用优惠券

    @SerializedName("liveId")
    private Long liveId;                                  // 直播间ID   2


    /**
     * Returns the boxed field unchanged; writing if (bean.getPromoDisplay()) throws
     * NullPointerException when the key was missing.
     */
    public Boolean getPromoDisplay() {
        return isPromoDisplay;
    }
    public void setPromoDisplay(Boolean isPromoDisplay) {
        this.isPromoDisplay = isPromoDisplay;
    }
    public Long getGoodsId() {
        return goodsId;
    }
    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }
    public int getGoodsCnt() {
        return goodsCnt;
    }
    public void setGoodsCnt(int goodsCnt) {
        this.goodsCnt = goodsCnt;
    }
    public Integer getSupSkuId() {
        return supSkuId;
    }
    public void setSupSkuId(Integer supSkuId) {
        this.supSkuId = supSkuId;
    }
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
    public Double getGoodsPrice() {
        return goodsPrice;
    }
    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
    public List<SpecNameBean> getSpecNameList() {
        return specNameList;
    }
    public void setSpecNameList(List<SpecNameBean> specNameList) {
        this.specNameList = specNameList;
    }
    public List<SpecNameBean> getSkuValueList() {
        return skuValueList;
    }
    public void setSkuValueList(List<SpecNameBean> skuValueList) {
        this.skuValueList = skuValueList;
    }
    public List<GoodsPicNewBean> getGoodsPicUrl() {
        return goodsPicUrl;
    }
    public void setGoodsPicUrl(List<GoodsPicNewBean> goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }
    public List<SellerOrderGiftBean> getGiftGoods() {
        return giftGoods;
    }
    public void setGiftGoods(List<SellerOrderGiftBean> giftGoods) {
        this.giftGoods = giftGoods;
    }
    public Integer getCartId() {
        return cartId;
    }
    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }
    public String getSupSkuValue() {
        return supSkuValue;
    }
    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }
    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public Boolean getBothCoupon() {
        return bothCoupon;
    }

    public void setBothCoupon(Boolean bothCoupon) {
        this.bothCoupon = bothCoupon;
    }

    public Long getGoodsCouponId() {
        return goodsCouponId;
    }

    public void setGoodsCouponId(Long goodsCouponId) {
        this.goodsCouponId = goodsCouponId;
    }

    public OrderGoodsCouponBean getOrderGoodsCouponBean() {
        return orderGoodsCouponBean;
    }

    public void setOrderGoodsCouponBean(OrderGoodsCouponBean orderGoodsCouponBean) {
        this.orderGoodsCouponBean = orderGoodsCouponBean;
    }

    public Boolean getPromo() {
        return isPromo;
    }

    /**
     * Assigns the field directly because the parameter name differs from the field name.
     */
    public void setPromo(Boolean promo) {
        isPromo = promo;
    }

    public String getSkuGoodsPicUrl() {
        return skuGoodsPicUrl;
    }

    public void setSkuGoodsPicUrl(String skuGoodsPicUrl) {
        this.skuGoodsPicUrl = skuGoodsPicUrl;
    }

    public Long getCombinationId() {
        return combinationId;
    }

    public void setCombinationId(Long combinationId) {
        this.combinationId = combinationId;
    }

    public Double getCombinationPrice() {
        return combinationPrice;
    }

    public void setCombinationPrice(Double combinationPrice) {
        this.combinationPrice = combinationPrice;
    }

    public Double getCombinationSinglePrice() {
        return combinationSinglePrice;
    }

    public void setCombinationSinglePrice(Double combinationSinglePrice) {
        this.combinationSinglePrice = combinationSinglePrice;
    }

    public Double getSaveMoney() {
        return saveMoney;
    }

    public void setSaveMoney(Double saveMoney) {
        this.saveMoney = saveMoney;
    }

    public Integer getCombinationType() {
        return combinationType;
    }

    public void setCombinationType(Integer combinationType) {
        this.combinationType = combinationType;
    }

    public Integer getCombinationNum() {
        return combinationNum;
    }

    public void setCombinationNum(Integer combinationNum) {
        this.combinationNum = combinationNum;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    public Long getLiveId() {
        return liveId;
    }

    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }
}
