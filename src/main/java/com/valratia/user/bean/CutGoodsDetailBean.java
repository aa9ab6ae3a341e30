/*
 * Full detail of one bargain goods: pictures, original, current, lowest and remaining prices,
 * progress counts, timing, shop and sku. The class is read-only and every field is boxed, so any
 * getter may return null when the answer lacked its key. Counts come in mixed types: activityCount
 * and remainStockNum are Strings, while currentNum, requiredNum and remainPersonNum are Integers
 * and saleNum is a Long.
 */
package com.valratia.user.bean;

import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class CutGoodsDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A String, unlike the Integer counts below, so it must be parsed before any arithmetic.
     */
    private String activityCount;

    private Integer currentNum;

    private Double currentPrice;

    /**
     * Arrives in the same answer as endTime, so a remaining span can be taken from the two alone,
     * without the device clock; for example, 9000 - 6000 = 3000 in the server's unit.
     */
    private Long currentTime;

    private Long customerActivityId;

    private Long customerMemberId;

    private String detail;

    /**
     * A Boolean, so a bare if on the getter throws when it is null; Boolean.TRUE.equals avoids
     * that.
     */
    private Boolean detailFlag;

    private Integer detailType;

    private Long endTime;

    private Long goodsId;

    private String goodsName;

    /**
     * A Long here, while CutAreaGoodsBean's id is an Integer.
     */
    private Long id;

    private Double lowestPrice;

    private Double originalPrice;

    /**
     * Holds a list of GoodsPicNewBean objects, not a single URL string, and is null when absent.
     */
    private List<GoodsPicNewBean> pictureUrl;

    private Integer remainPersonNum;

    private Double remainPrice;

    private String remainStockNum;

    private Integer requiredNum;

    private Long saleNum;

    private String shareUrl;

    private Long shopId;

    private String shopName;

    private String shopPicUrl;

    private Integer skuId;

    private String skuName;

    public String getActivityCount() {
        return activityCount;
    }

    public Integer getCurrentNum() {
        return currentNum;
    }

    public Double getCurrentPrice() {
        return currentPrice;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public Long getCustomerActivityId() {
        return customerActivityId;
    }

    public Long getCustomerMemberId() {
        return customerMemberId;
    }

    public String getDetail() {
        return detail;
    }

    public Boolean getDetailFlag() {
        return detailFlag;
    }

    public Integer getDetailType() {
        return detailType;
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

    public Long getId() {
        return id;
    }

    public Double getLowestPrice() {
        return lowestPrice;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public List<GoodsPicNewBean> getPictureUrl() {
        return pictureUrl;
    }

    public Integer getRemainPersonNum() {
        return remainPersonNum;
    }

    public Double getRemainPrice() {
        return remainPrice;
    }

    public String getRemainStockNum() {
        return remainStockNum;
    }

    public Integer getRequiredNum() {
        return requiredNum;
    }

    public Long getSaleNum() {
        return saleNum;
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

    public Integer getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }
}
