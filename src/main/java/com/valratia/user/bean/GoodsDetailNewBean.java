/*
 * Full goods detail: pictures, normal and spike price ranges, sale count, timing, shop, sku values
 * and assorted flags. The class is read-only and every field is boxed, so each getter may return
 * null when the key is missing. The Boolean flags such as blackUser and bothCoupon need
 * Boolean.TRUE.equals rather than bare unboxing.
 */
package com.valratia.user.bean;

import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class GoodsDetailNewBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Boolean blackUser;

    private String bonus;

    private Boolean bothCoupon;

    private Integer cartCnt;

    private Integer checkStatus;

    /**
     * Arrives in the same answer as endTime, so their difference, for example 9000 - 6000 = 3000
     * in the server's unit, does not depend on the device clock.
     */
    private Long currentTime;

    private String detail;

    private Long endTime;

    private Long goodsId;

    private String goodsName;

    private String goodsNo;

    /**
     * A list of GoodsPicNewBean objects, not a single URL string.
     */
    private List<GoodsPicNewBean> goodsPicUrl;

    /**
     * The four prices form two ranges, normal and spike; for example, a minPrice of 9.9 with a
     * maxPrice of 19.9 gives a range, and any of the four may be null.
     */
    private Double maxPrice;

    private Double maxSpikePrice;

    private Double minPrice;

    private Double minSpikePrice;

    private String preSpikeTime;

    private Long saleCnt;

    private Boolean shareActivityState;

    private String shareUrl;

    private Long shopId;

    private String shopName;

    private String shopPicUrl;

    /**
     * Items of the SkuValueList type that SpecPicAdapter binds.
     */
    private List<SkuValueList> skuValueList;

    private Integer spikeCheck;

    /**
     * A Long, the same type TimeSpikeListAdapter puts under "spikeId" in a Bundle.
     */
    private Long spikeId;

    private String subTitle;

    private Integer type;

    public Boolean getBlackUser() {
        return blackUser;
    }

    public String getBonus() {
        return bonus;
    }

    public Boolean getBothCoupon() {
        return bothCoupon;
    }

    public Integer getCartCnt() {
        return cartCnt;
    }

    public Integer getCheckStatus() {
        return checkStatus;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public String getDetail() {
        return detail;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public List<GoodsPicNewBean> getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public Double getMaxSpikePrice() {
        return maxSpikePrice;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public Double getMinSpikePrice() {
        return minSpikePrice;
    }

    public String getPreSpikeTime() {
        return preSpikeTime;
    }

    public Long getSaleCnt() {
        return saleCnt;
    }

    public Boolean getShareActivityState() {
        return shareActivityState;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopPicUrl() {
        return shopPicUrl;
    }

    public List<SkuValueList> getSkuValueList() {
        return skuValueList;
    }

    public Integer getSpikeCheck() {
        return spikeCheck;
    }

    public Long getSpikeId() {
        return spikeId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Integer getType() {
        return type;
    }
}
