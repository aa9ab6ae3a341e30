/*
 * Holds the full detail of one shop as parsed from JSON: contact and location data, three average
 * scores, opening hours and a share link. It also carries lists of pictures, coupons, goods,
 * recommended goods and activity goods, plus an activity flag and link. It is a passive holder
 * whose getters and setters read and write fields directly. Its list getters return the stored
 * list objects rather than copies.
 */
package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.bean.CutAreaGoodsBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description： 商铺详情
 *
 */
public class ShopDetailBean implements Serializable {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -1994446851200341913L;

    /**
     * 店铺地址
     */
    @SerializedName("shopAddress")
    private String shopAddress;

    /**
     * 店铺id
     */
    @SerializedName("shopId")
    private Long shopId;

    /**
     * 联系电话
     */
    @SerializedName("shopMobile")
    private String shopMobile;

    /**
     * 店铺名称
     */
    @SerializedName("shopName")
    private String shopName;

    /**
     * 经度
     */
    @SerializedName("longitude")
    private double longitude;

    /**
     * 纬度
     */
    @SerializedName("latitude")
    private double latitude;


    /**
     * 店铺分享url
     */
    @SerializedName("shareUrl")
    private String shareUrl;

    /**
     * 店铺服务态度评分
     */
    @SerializedName("avGserviceScore")
    private double avGserviceScore;

    /**
     * 店铺配送速度评分
     */
    @SerializedName("avGspeedScore")
    private double avGspeedScore;

    /**
     * 店铺商品质量评分
     */
    @SerializedName("avGrepairScore")
    private double avGrepairScore;

    /**
     * 店铺营业时间
     */
    @SerializedName("shopServiceTime")
    private String shopServiceTime;

    /**
     * 店铺图像资源集合
     */
    @SerializedName("shopPicUrl")
    private List<ShopPicUrlBean> shopPicUrl;

    /**
     * 店铺优惠券集合
     */
    @SerializedName("shopCoupons")
    private List<ShopCouponsBean> shopCoupons;

    /**
     * 店铺商品列表
     */
    @SerializedName("shopGoods")
    private List<ShopGoodsBean> shopGoods;


    /**
     * 店铺推荐商品列表
     */
    @SerializedName("recommendGoods")
    private List<ShopRecommendGoodsBean> recommendGoods;


    /**
     * 商铺是否参加活动
     */
    @SerializedName("activityState")
    private boolean activityState;

    /**
     * 商铺参加活动详情URL
     */
    @SerializedName("activityUrl")
    private String activityUrl;

    /**
     * 店铺类型
     */
    @SerializedName("shopType")
    private String shopType;

    /**
     * 店铺活动商品
     */
    @SerializedName("activityGoods")
    private List<CutAreaGoodsBean> activityGoods;

    /**
     * activityState is a primitive boolean, so an absent key reads false. The same two keys,
     * activityState and activityUrl, also appear on each ShopPicUrlBean, and the two levels are
     * parsed independently.
     */
    public boolean isActivityState() {
        return activityState;
    }

    public void setActivityState(boolean activityState) {
        this.activityState = activityState;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    /**
     * Opening hours are kept as one String as sent, not as parsed times.
     */
    public String getShopServiceTime() {
        return shopServiceTime;
    }

    public void setShopServiceTime(String shopServiceTime) {
        this.shopServiceTime = shopServiceTime;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    /**
     * shopId is a boxed Long that is null when absent. Comparing two Long ids with == checks
     * identity, so equals is needed for ids outside the cached range of -128 to 127.
     */
    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    /**
     * shopMobile is a String, so leading zeros and any separators in the number are kept exactly.
     */
    public String getShopMobile() {
        return shopMobile;
    }

    public void setShopMobile(String shopMobile) {
        this.shopMobile = shopMobile;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Longitude and latitude are primitive doubles, so a response without coordinates yields 0.0,
     * 0.0. That is a real point and cannot be told apart from a missing position.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * The three average scores are doubles returned as parsed, with no rounding or range check
     * here. A value such as 4.666666 shows as 4.7 only if the caller formats it to one decimal.
     */
    public double getAvGserviceScore() {
        return avGserviceScore;
    }

    public void setAvGserviceScore(double avGserviceScore) {
        this.avGserviceScore = avGserviceScore;
    }

    public double getAvGspeedScore() {
        return avGspeedScore;
    }

    public void setAvGspeedScore(double avGspeedScore) {
        this.avGspeedScore = avGspeedScore;
    }

    public double getAvGrepairScore() {
        return avGrepairScore;
    }

    public void setAvGrepairScore(double avGrepairScore) {
        this.avGrepairScore = avGrepairScore;
    }

    /**
     * Each list getter returns the stored reference, or null when its JSON array was missing. An
     * empty array gives an empty list instead, so callers need to handle both cases.
     */
    public List<ShopPicUrlBean> getShopPicUrl() {
        return shopPicUrl;
    }

    public void setShopPicUrl(List<ShopPicUrlBean> shopPicUrl) {
        this.shopPicUrl = shopPicUrl;
    }

    public List<ShopCouponsBean> getShopCoupons() {
        return shopCoupons;
    }

    public void setShopCoupons(List<ShopCouponsBean> shopCoupons) {
        this.shopCoupons = shopCoupons;
    }

    public List<ShopGoodsBean> getShopGoods() {
        return shopGoods;
    }

    public void setShopGoods(List<ShopGoodsBean> shopGoods) {
        this.shopGoods = shopGoods;
    }

    public List<ShopRecommendGoodsBean> getRecommendGoods() {
        return recommendGoods;
    }

    public void setRecommendGoods(List<ShopRecommendGoodsBean> recommendGoods) {
        this.recommendGoods = recommendGoods;
    }

    /**
     * shopType is a String here, as in DoorListTotalBean. Compare values with equals, since == on
     * strings compares references.
     */
    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    /**
     * The element type comes from com.valratia.user.bean, unlike the other lists here, which come
     * from this package.
     */
    public List<CutAreaGoodsBean> getActivityGoods() {
        return activityGoods;
    }

    public void setActivityGoods(List<CutAreaGoodsBean> activityGoods) {
        this.activityGoods = activityGoods;
    }
}
