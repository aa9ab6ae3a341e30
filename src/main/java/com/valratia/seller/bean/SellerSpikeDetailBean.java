/*
 * Describes one flash-sale (spike) activity for a goods item, filled by Gson from the JSON keys
 * named in each @SerializedName, including a nested list of SelleSpikeSkuDtoBean entries. Times
 * such as gmtCreated, soldOutTime, startTime and endTime are epoch milliseconds held as Long.
 * Prices arrive as Strings and must be parsed before any arithmetic. Most fields are boxed and
 * become null when absent, but spikeStatus is a primitive int and reads 0 instead.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerSpikeDetailBean implements Serializable{
    private static final long serialVersionUID = 2591868509589549848L;

    @SerializedName("goodsId")
    private Long goodsId; //商品编号

    /**
     * Activity id, distinct from goodsId; it is Integer while goodsId and shopId are Long, so
     * comparing the two kinds of id needs a conversion.
     */
    @SerializedName("id")
    private Integer id; //爆款活动编号

    @SerializedName("shopId")
    private Long shopId; //产品方商店编号

    @SerializedName("gmtCreated")
    private Long gmtCreated; //爆款活动创建时间（毫秒）

    @SerializedName("gmtModified")
    private Long gmtModified; //爆款活动更新时间（毫秒）

    @SerializedName("soldOutTime")
    private Long soldOutTime; //商品卖完时间（毫秒）

    @SerializedName("goodsPic")
    private String goodsPic; //商品图片

    @SerializedName("activityTime")
    private String activityTime; //活动时间

    /**
     * A String, not a number: callers must parse it, and a malformed value fails only when it is
     * parsed.
     */
    @SerializedName("spikePrice")
    private String spikePrice; //活动价

    /**
     * Stored as received; the bean does not keep spikeSales at or below spikeNum, and either may
     * be null.
     */
    @SerializedName("spikeNum")
    private Integer spikeNum; //活动数量(活动总库存）

    @SerializedName("spikeSales")
    private Integer spikeSales; //已售数

    @SerializedName("limitNum")
    private Integer limitNum; //限购

    /**
     * Several time points in one String; the bean does not split them, so callers separate the
     * entries themselves.
     */
    @SerializedName("spikeTimes")
    private String spikeTimes; //当天具体活动时间点（字符串、号分割）

    /**
     * Only 0 and 1 are described, but any Integer is accepted, and the field is null when the key
     * is absent.
     */
    @SerializedName("mailingType")
    private Integer mailingType; //发货方式：0--包邮； 1--不包邮

    /**
     * Holds the exact list that Gson builds or the setter receives, with no copy; it is null, not
     * empty, when the key is absent.
     */
    @SerializedName("spikeSkuDtoList")
    private List<SelleSpikeSkuDtoBean> spikeSkuDtoList;//开启sku的爆款列表
    @SerializedName("goodsName")
    private String goodsName;//商品名称

    @SerializedName("brandId")
    private Integer brandId;//商品品牌id
    @SerializedName("supId")
    private Integer supId;

    /**
     * A second String price next to spikePrice; the two are stored separately and not related
     * here.
     */
    @SerializedName("price")
    private String price;
    /**
     * Primitive, so a missing key leaves 0 and Gson writes the value out again; 0 cannot be told
     * apart from an absent value.
     */
    @SerializedName("spikeStatus")
    private int spikeStatus;
    /**
     * Epoch milliseconds like startTime; nothing checks that endTime comes after startTime.
     */
    @SerializedName("endTime")
    private Long endTime;
    @SerializedName("startTime")
    private Long startTime;//爆款时间，例如1532337124000
    private SellerCutGoodsSkuBean sellerCutGoodsSkuBean;
    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Long getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(Long gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public Long getSoldOutTime() {
        return soldOutTime;
    }

    public void setSoldOutTime(Long soldOutTime) {
        this.soldOutTime = soldOutTime;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getSpikePrice() {
        return spikePrice;
    }

    public void setSpikePrice(String spikePrice) {
        this.spikePrice = spikePrice;
    }

    public Integer getSpikeNum() {
        return spikeNum;
    }

    public void setSpikeNum(Integer spikeNum) {
        this.spikeNum = spikeNum;
    }

    public Integer getSpikeSales() {
        return spikeSales;
    }

    public void setSpikeSales(Integer spikeSales) {
        this.spikeSales = spikeSales;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public String getSpikeTimes() {
        return spikeTimes;
    }

    public void setSpikeTimes(String spikeTimes) {
        this.spikeTimes = spikeTimes;
    }

    public Integer getMailingType() {
        return mailingType;
    }

    public void setMailingType(Integer mailingType) {
        this.mailingType = mailingType;
    }

    public List<SelleSpikeSkuDtoBean> getSpikeSkuDtoList() {
        return spikeSkuDtoList;
    }

    public void setSpikeSkuDtoList(List<SelleSpikeSkuDtoBean> spikeSkuDtoList) {
        this.spikeSkuDtoList = spikeSkuDtoList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }



    public Integer getSupId() {
        return supId;
    }

    public void setSupId(Integer supId) {
        this.supId = supId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSpikeStatus() {
        return spikeStatus;
    }

    public void setSpikeStatus(int spikeStatus) {
        this.spikeStatus = spikeStatus;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public SellerCutGoodsSkuBean getSellerCutGoodsSkuBean() {
        return sellerCutGoodsSkuBean;
    }

    public void setSellerCutGoodsSkuBean(SellerCutGoodsSkuBean sellerCutGoodsSkuBean) {
        this.sellerCutGoodsSkuBean = sellerCutGoodsSkuBean;
    }
}
