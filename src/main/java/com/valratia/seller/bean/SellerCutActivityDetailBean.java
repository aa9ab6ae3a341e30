/*
 * Holds the details of one bargain activity as Gson decodes it: goods and SKU identity, name and
 * picture, the prices originalPrice, shopPrice and lowestPrice, the counts requiredNum and
 * totalPersonNum, stock and sales numbers, and the activity's time points. The class only stores
 * values; nothing here computes a price or checks that the counts or times agree.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerCutActivityDetailBean implements Serializable {
    private static final long serialVersionUID = -7031470030851460929L;

    /**
     * goodsId : goodsId 商品id
     * shopId : shopId 店铺id
     * originalPrice : originalPrice 原价
     * shopPrice : shopPrice 起始售价，...砍至...
     * bargainDay : bargainDay 砍到几折
     * requiredNum : requiredNum 几人起砍
     * totalPersonNum : totalPersonNum 已经多少人砍
     * gmtCreate : gmtCreate 开始时间
     * endTime : endTime	结束时间
     **/
    @SerializedName(value = "mailingType")
    private int mailingType;
    @SerializedName(value = "goodsId")
    private Long goodsId;
    @SerializedName(value = "shopId")
    private Long shopId;
    /**
     * The prices are Double and may be null, and unboxing a null into a double throws
     * NullPointerException. Arithmetic on them carries binary floating-point rounding; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName(value = "originalPrice")
    private Double originalPrice;
    @SerializedName(value = "shopPrice")
    private Double shopPrice;
    @SerializedName(value = "bargainDay")
    private Integer bargainDay;
    @SerializedName(value = "requiredNum")
    private Integer requiredNum;
    /**
     * requiredNum and totalPersonNum are independent Integers; nothing here caps totalPersonNum or
     * flags when it reaches requiredNum.
     */
    @SerializedName(value = "totalPersonNum")
    private Integer totalPersonNum;
    /**
     * gmtCreate, endTime and soldOutTime are Long values kept exactly as received, with no unit
     * conversion or ordering check here.
     */
    @SerializedName(value = "gmtCreate")
    private Long gmtCreate;
    @SerializedName(value = "endTime")
    private Long endTime;
    @SerializedName(value = "soldOutTime")
    private Long soldOutTime;
    /**
     * lowestPrice is a separate field from shopPrice; nothing here keeps lowestPrice at or below
     * shopPrice or originalPrice.
     */
    @SerializedName(value = "lowestPrice")
    private Double lowestPrice;
    @SerializedName(value = "id")
    private Long id;

    @SerializedName(value = "goodsName")
    private String goodsName;
    /**
     * activityStatus is not interpreted in this class; it is a plain int copied from the
     * "activityStatus" key.
     */
    @SerializedName(value = "activityStatus")
    private int activityStatus;

    /**
     * saleNum is an Integer and may be null, unlike the primitive totalStockNum, so code comparing
     * the two needs different handling for a missing value.
     */
    @SerializedName(value = "saleNum")
    private Integer saleNum;

    @SerializedName(value = "skuName")
    private String skuName;

    @SerializedName(value = "pictureUrl")
    private String pictureUrl;

    @SerializedName(value = "totalStockNum")
    private int totalStockNum;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(Double lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    /**
     * mailingType, activityStatus and totalStockNum are primitive int, so a key missing from the
     * JSON leaves 0 rather than null, and readers cannot tell an absent value from a real 0.
     */
    public int getMailingType() {
        return mailingType;
    }

    public void setMailingType(int mailingType) {
        this.mailingType = mailingType;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getTotalStockNum() {
        return totalStockNum;
    }

    public void setTotalStockNum(int totalStockNum) {
        this.totalStockNum = totalStockNum;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public Integer getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(Integer saleNum) {
        this.saleNum = saleNum;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(Double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public Integer getBargainDay() {
        return bargainDay;
    }

    public void setBargainDay(Integer bargainDay) {
        this.bargainDay = bargainDay;
    }

    public Integer getRequiredNum() {
        return requiredNum;
    }

    public void setRequiredNum(Integer requiredNum) {
        this.requiredNum = requiredNum;
    }

    public Integer getTotalPersonNum() {
        return totalPersonNum;
    }

    public void setTotalPersonNum(Integer totalPersonNum) {
        this.totalPersonNum = totalPersonNum;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getSoldOutTime() {
        return soldOutTime;
    }

    public void setSoldOutTime(Long soldOutTime) {
        this.soldOutTime = soldOutTime;
    }
}
