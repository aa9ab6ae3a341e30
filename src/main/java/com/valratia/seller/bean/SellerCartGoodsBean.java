/*
 * Models one goods line in a seller cart as Gson reads it: quantity, price, SKU values and spec,
 * supId and supName, a picture list, and a nested gift in extensionGoods. A group of combination
 * fields and activity and live ids come with it. Two flags without annotations, isChoose and
 * isEditing, hold selection and edit state beside the decoded data. Primitive fields (cnt,
 * goodsPrice, skuValueCnt) read as 0 when the JSON omits them or sends null, while every wrapper
 * field stays null. Accessors are plain get/set pairs with no validation, so callers must handle
 * those nulls themselves.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

public class SellerCartGoodsBean implements Serializable {
	private static final long serialVersionUID = -429074128056062799L;
	
	/**
	 * Boolean wrapper: it can be null as well as true or false, and getGiveStatus returns it
	 * unboxed-free, so callers must null-check before using it as a boolean.
	 */
	@SerializedName("giveStatus")
    private Boolean giveStatus;

    /**
     * Primitive int: Gson leaves it 0 when the key is missing or null, so 0 cannot be told apart
     * from an absent count.
     */
    @SerializedName("cnt")
    private int cnt;
    @SerializedName("diploidStatus")
    private Integer diploidStatus;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("cartId")
    private Integer cartId;
    @SerializedName("goodsName")
    private String goodsName;
    /**
     * Primitive double, so prices are binary floating point. Adding prices can show rounding, for
     * example 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("goodsPrice")
    private double goodsPrice;
    @SerializedName("skuValueCnt")
    private int skuValueCnt;
    /**
     * The list is stored and returned as the same reference. A missing key leaves it null, not
     * empty.
     */
    @SerializedName("skuValueList")
    private List<SellerSkuValueList> skuValueList;
    /**
     * Holds GoodsPicNewBean objects, decoded by Gson from a JSON array under this key. It is null
     * when the key is absent.
     */
    @SerializedName("goodsPicUrl")
    private List<GoodsPicNewBean> goodsPicUrl;
    @SerializedName("supId")
    private Long supId;
    @SerializedName("supName")
    private String supName;
    @SerializedName("supSkuId")
    private Integer supSkuId;
    @SerializedName("specName")
    private String specName;
    @SerializedName("leastNum")
    private Integer leastNum;
    @SerializedName("goodsStatus")
    private Boolean goodsStatus;

    @SerializedName("bothCoupon")
    private Boolean bothCoupon;

    /**
     * Decoded by Gson into a SellerCartGiftBean from the nested JSON object under this key. It is
     * null when there is none.
     */
    @SerializedName("extensionGoods")
    private SellerCartGiftBean extensionGoods;//赠品信息

    /**
     * Integer code kept as received; this class gives its values no meaning.
     */
    @SerializedName("type")
    private Integer type;
    /**
     * Kept as raw text; no date or time parsing happens in this class.
     */
    @SerializedName("spTime")
    private String spTime;
    /**
     * Each combination field is an independent nullable wrapper. Nothing here checks that they are
     * set together, or how combinationNum relates to combinationNeedNum or combinationRestrictCnt.
     */
    @SerializedName("combinationId")
    private Long combinationId;
    @SerializedName("combinationSinglePrice")
    private Double combinationSinglePrice;
    @SerializedName("combinationPrice")
    private Double combinationPrice;
    @SerializedName("combinationLast")
    private Boolean combinationLast;

    /**
     * Double amount, null when absent from the JSON.
     */
    @SerializedName("saveMoney")
    private Double saveMoney;


    @SerializedName("combinationType")
    private Integer combinationType;//组合促销类型
    @SerializedName("combinationNum")
    private Integer combinationNum;
    @SerializedName("combinationNeedNum")
    private Integer combinationNeedNum;
    @SerializedName("combinationRestrictCnt")
    private Integer combinationRestrictCnt;
    @SerializedName("combinationNo")
    private Integer combinationNo;




    @SerializedName("activityNum")
    private Integer activityNum;
    @SerializedName("liveId")
    private Long liveId;
    /**
     * Neither flag is annotated. Gson maps them by field name and they default to false, and both
     * are also carried by Java serialization.
     */
    private boolean isChoose;
    private boolean isEditing;

    public Boolean getGiveStatus() {
        return giveStatus;
    }

    public void setGiveStatus(Boolean giveStatus) {
        this.giveStatus = giveStatus;
    }

    /**
     * Returns the primitive count, 0 when the JSON gave none.
     */
    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    /**
     * Returns the stored list itself, so edits through it change this bean.
     */
    public List<SellerSkuValueList> getSkuValueList() {
        return skuValueList;
    }

    public void setSkuValueList(List<SellerSkuValueList> skuValueList) {
        this.skuValueList = skuValueList;
    }

    public List<GoodsPicNewBean> getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(List<GoodsPicNewBean> goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public Integer getSupSkuId() {
        return supSkuId;
    }

    public void setSupSkuId(Integer supSkuId) {
        this.supSkuId = supSkuId;
    }

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public int getSkuValueCnt() {
        return skuValueCnt;
    }

    public void setSkuValueCnt(int skuValueCnt) {
        this.skuValueCnt = skuValueCnt;
    }

    /**
     * Returns the nested gift object itself, not a copy. Changes made through it show in this cart
     * line, and it may be null.
     */
    public SellerCartGiftBean getExtensionGoods() {
        return extensionGoods;
    }

    public void setExtensionGoods(SellerCartGiftBean extensionGoods) {
        this.extensionGoods = extensionGoods;
    }
    public Boolean getBothCoupon() {
        return bothCoupon;
    }

    public void setBothCoupon(Boolean bothCoupon) {
        this.bothCoupon = bothCoupon;
    }

    public Boolean getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(Boolean goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public Integer getLeastNum() {
        return leastNum;
    }

    public void setLeastNum(Integer leastNum) {
        this.leastNum = leastNum;
    }

    public Integer getDiploidStatus() {
        return diploidStatus;
    }

    public void setDiploidStatus(Integer diploidStatus) {
        this.diploidStatus = diploidStatus;
    }

    /**
     * May return null. Unboxing it into an int without a check throws a NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSpTime() {
        return spTime;
    }

    public void setSpTime(String spTime) {
        this.spTime = spTime;
    }

    public Long getCombinationId() {
        return combinationId;
    }

    public void setCombinationId(Long combinationId) {
        this.combinationId = combinationId;
    }

    public Double getCombinationSinglePrice() {
        return combinationSinglePrice;
    }

    public void setCombinationSinglePrice(Double combinationSinglePrice) {
        this.combinationSinglePrice = combinationSinglePrice;
    }

    public Double getCombinationPrice() {
        return combinationPrice;
    }

    public void setCombinationPrice(Double combinationPrice) {
        this.combinationPrice = combinationPrice;
    }

    public Boolean getCombinationLast() {
        return combinationLast;
    }

    public void setCombinationLast(Boolean combinationLast) {
        this.combinationLast = combinationLast;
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

    public Integer getCombinationNeedNum() {
        return combinationNeedNum;
    }

    public void setCombinationNeedNum(Integer combinationNeedNum) {
        this.combinationNeedNum = combinationNeedNum;
    }

    public Integer getCombinationRestrictCnt() {
        return combinationRestrictCnt;
    }

    public void setCombinationRestrictCnt(Integer combinationRestrictCnt) {
        this.combinationRestrictCnt = combinationRestrictCnt;
    }

    public Integer getCombinationNo() {
        return combinationNo;
    }

    public void setCombinationNo(Integer combinationNo) {
        this.combinationNo = combinationNo;
    }

    public Integer getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(Integer activityNum) {
        this.activityNum = activityNum;
    }

    public Long getLiveId() {
        return liveId;
    }

    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }

    /**
     * Accessor pair for the isChoose field. The setter takes the new value as "choose".
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Accessor pair for the isEditing field, separate from the selection flag.
     */
    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }
}
