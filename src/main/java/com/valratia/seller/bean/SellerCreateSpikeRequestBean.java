/*
 * Request body for creating a spike activity, filled through the setters and turned into JSON by
 * Gson under the annotated keys. Per-SKU prices and stock go in spikeSkuDtoList as
 * SelleSpikeSkuDtoBean entries, while shopId, the time window, spikeTimes, limitNum and
 * mailingType apply to the whole activity. With Gson's default settings, null fields are left out
 * of the output, so wrapper fields that were never set do not appear.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：添加秒杀活动实体
 */
public class SellerCreateSpikeRequestBean implements Serializable {
    private static final long serialVersionUID = -8719844208833292251L;
    /**
     * id : 1
     * shopId : 1
     * startTime : 开始时间
     * endTime : 结束时间
     * spikeTimes : 秒杀时段(eg:10:00,15:20)
     * limitNum : 限购数量
     * mailingType : 邮寄类型 0无，1部分邮寄，2全部邮寄
     * spikeSkuDtoList : [{"goodsId":"商品id","skuId":1,"salePrice":1,"originalPrice":1,"stockNum":1}]
     */

    @SerializedName(value = "goodsId")
    private long goodsId;
    @SerializedName(value = "id")
    private Integer id;
    @SerializedName(value = "shopId")
    private Long shopId;
    /**
     * startTime and endTime are Long values passed through unchanged; nothing here checks that
     * startTime comes before endTime.
     */
    @SerializedName(value = "startTime")
    private Long startTime;
    @SerializedName(value = "endTime")
    private Long endTime;
    /**
     * spikeTimes is a single String rather than a list, so callers join the time slots themselves
     * in the form the notes above show.
     */
    @SerializedName(value = "spikeTimes")
    private String spikeTimes;
    @SerializedName(value = "limitNum")
    private Integer limitNum;
    @SerializedName(value = "mailingType")
    private Integer mailingType;
    @SerializedName(value = "state")
    private String state;
    @SerializedName(value = "spikeSkuDtoList")
    private List<SelleSpikeSkuDtoBean> spikeSkuDtoList;

    /**
     * goodsId is a primitive long, so unlike the other fields it is always written, as 0 when
     * setGoodsId was never called.
     */
    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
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

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getSpikeTimes() {
        return spikeTimes;
    }

    public void setSpikeTimes(String spikeTimes) {
        this.spikeTimes = spikeTimes;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
