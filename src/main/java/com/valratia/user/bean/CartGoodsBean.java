/*
 * Describes one cart line as Gson maps it to and from JSON: identifiers for shop, goods, SKU,
 * barcode and cart entry, names and picture data, price and counts, stock and status strings, and
 * the spike fields. Two further flags, isChoose and isEditing, have no fixed key and change only
 * through setChoose and setEditing. Fields and accessors are interleaved, but Gson and Java
 * serialization match fields by name, so declaration order has no effect on either form.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

public class CartGoodsBean implements Serializable {
    /**
     * Keeps Java-serialized copies of this bean readable after field changes; altering the number
     * makes earlier streams unreadable.
     */
    private static final long serialVersionUID = 8124499682862911450L;
    @SerializedName("shopGoodsSkuId")
    private Integer shopGoodsSkuId;
    /**
     * A Boolean wrapper has three states: true, false, or null when the JSON omits bothCoupon;
     * unboxing a null in a condition throws NullPointerException.
     */
    @SerializedName("bothCoupon")
    private Boolean bothCoupon;
    @SerializedName("goodsNo")
    private String goodsNo;
    @SerializedName("goodsSkuNo")
    private String goodsSkuNo;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("shopId")
    private Long shopId;

    /**
     * These accessors sit above the shopSkuId field they use, which Java allows; they behave the
     * same wherever the field is declared.
     */
    public Long getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    /**
     * Long, while shopGoodsSkuId is Integer, so the two ids need an explicit conversion before
     * they can be compared, because Integer.equals(Long) is always false.
     */
    @SerializedName("shopSkuId")
    private Long shopSkuId;

    public Integer getCartDetailId() {
        return cartDetailId;
    }

    public void setCartDetailId(Integer cartDetailId) {
        this.cartDetailId = cartDetailId;
    }

    /**
     * Distinct key from cartId further down; both are Integer and stay null when their key is
     * missing.
     */
    @SerializedName("cartDetailId")
    private Integer cartDetailId;

    public Long getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    @SerializedName("barcodeId")
    private Long barcodeId;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @SerializedName("unitName")
    private String unitName;

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    @SerializedName("skuName")
    private String skuName;

    public String getSkuPicIds() {
        return skuPicIds;
    }

    public void setSkuPicIds(String skuPicIds) {
        this.skuPicIds = skuPicIds;
    }

    /**
     * A single string, not a list, unlike goodsPicUrl; this bean stores it as received and does no
     * splitting.
     */
    @SerializedName("skuPicIds")
    private String skuPicIds;


    public String getSkuPicUrl() {
        return skuPicUrl;
    }

    public void setSkuPicUrl(String skuPicUrl) {
        this.skuPicUrl = skuPicUrl;
    }

    @SerializedName("skuPicUrl")
    private String skuPicUrl;


    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    @SerializedName("goodsType")
    private String goodsType;

    public Integer getSkuCnt() {
        return skuCnt;
    }

    public void setSkuCnt(Integer skuCnt) {
        this.skuCnt = skuCnt;
    }

    /**
     * Integer, so a missing skuCnt yields null rather than 0, and callers can tell absent stock
     * from zero; the primitive cnt below cannot make that distinction.
     */
    @SerializedName("skuCnt")
    private Integer skuCnt;//设置库存

    public String getSkuStatus() {
        return skuStatus;
    }

    public void setSkuStatus(String skuStatus) {
        this.skuStatus = skuStatus;
    }

    @SerializedName("skuStatus")
    private String skuStatus;//设置禁用
    /**
     * Primitive, so it reads false when the JSON lacks this key.
     */
    @SerializedName("singleSkuSingleUnit")
    private boolean singleSkuSingleUnit;
    @SerializedName("cnt")
    private int cnt;
    @SerializedName("goodsName")
    private String goodsName;
    /**
     * Primitive double, so a missing goodsPrice reads 0.0 instead of null.
     */
    @SerializedName("goodsPrice")
    private double goodsPrice;
    /**
     * Stored independently of skuValueList; nothing in this bean keeps it equal to that list's
     * size.
     */
    @SerializedName("skuValueCnt")
    private int skuValueCnt;
    @SerializedName("skuValueList")
    private List<SpecNameBean> skuValueList;
    @SerializedName("goodsPicUrl")
    private List<GoodsPicNewBean> goodsPicUrl;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("cartId")
    private Integer cartId;
    @SerializedName("specName")
    private String specName;
    @SerializedName("spikeId")
    private Long spikeId;

    public Long getSpikeId() {
        return spikeId;
    }

    public void setSpikeId(Long spikeId) {
        this.spikeId = spikeId;
    }

    public String getPreSpikeTime() {
        return preSpikeTime;
    }

    public void setPreSpikeTime(String preSpikeTime) {
        this.preSpikeTime = preSpikeTime;
    }

    /**
     * Kept as the raw JSON string; this bean parses no time from it.
     */
    @SerializedName("preSpikeTime")
    private String preSpikeTime;

    public Integer getPreSpikeStatus() {
        return preSpikeStatus;
    }

    public void setPreSpikeStatus(Integer preSpikeStatus) {
        this.preSpikeStatus = preSpikeStatus;
    }

    @SerializedName("preSpikeStatus")
    private Integer preSpikeStatus;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public int getSkuValueCnt() {
        return skuValueCnt;
    }

    public void setSkuValueCnt(int skuValueCnt) {
        this.skuValueCnt = skuValueCnt;
    }

    public Integer getShopGoodsSkuId() {
        return shopGoodsSkuId;
    }

    public void setShopGoodsSkuId(Integer shopGoodsSkuId) {
        this.shopGoodsSkuId = shopGoodsSkuId;
    }

    public String getGoodsSkuNo() {
        return goodsSkuNo;
    }

    public void setGoodsSkuNo(String goodsSkuNo) {
        this.goodsSkuNo = goodsSkuNo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }




    public Boolean getBothCoupon() {
        return bothCoupon;
    }

    public void setBothCoupon(Boolean bothCoupon) {
        this.bothCoupon = bothCoupon;
    }

    private boolean isChoose;

    /**
     * Behaves the same way as isChoose: default false, with no fixed JSON key.
     */
    private boolean isEditing;

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Returns the stored list reference, so a caller's changes to it show in this bean; it is null
     * when the JSON lacked goodsPicUrl.
     */
    public List<GoodsPicNewBean> getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(List<GoodsPicNewBean> goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public List<SpecNameBean> getSkuValueList() {
        return skuValueList;
    }

    public void setSkuValueList(List<SpecNameBean> skuValueList) {
        this.skuValueList = skuValueList;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public boolean isSingleSkuSingleUnit() {
        return singleSkuSingleUnit;
    }

    public void setSingleSkuSingleUnit(boolean singleSkuSingleUnit) {
        this.singleSkuSingleUnit = singleSkuSingleUnit;
    }

    /**
     * The accessor pair isChoose/setChoose defines a boolean bean property named choose; that is
     * why the setter drops the is prefix that the field keeps.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }
}
