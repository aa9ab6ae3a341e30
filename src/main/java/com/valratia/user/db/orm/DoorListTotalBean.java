/*
 * Models one shop in the door-to-door service listing together with a page of its goods. It holds
 * distance as a number and as display text, address, city, name, type, goods count, total pages,
 * pictures and the goods list. Gson fills it by the @SerializedName keys and builds the
 * DoorListBean and ShopPicUrlBean elements from the lists' generic types. The getters hand back
 * those stored lists directly.
 */
package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 模块：上门商家商品列表bean
 *
 */
public class DoorListTotalBean implements Serializable {


    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 96565749209423561L;

    /**
     * 店铺距离
     */
    @SerializedName("shopDistance")
    private double shopDistance;

    /**
     * 店铺距离描述
     */
    @SerializedName("distanceText")
    private String distanceText;

    /**
     * 店铺ID
     */
    @SerializedName("shopId")
    private Long shopId;

    /**
     * 店铺地址
     */
    @SerializedName("shopAddress")
    private String shopAddress;

    /**
     * 商品数量
     */
    @SerializedName("totalGoods")
    private Integer totalGoods;


    /**
     * 店铺名
     */
    @SerializedName("shopName")
    private String shopName;

    /**
     * 总共多少页
     */
    @SerializedName("totalPage")
    private Integer totalPage;

    /**
     * 所在城市
     */
    @SerializedName("cityName")
    private String cityName;


    /**
     * 商品列表
     */
    @SerializedName("shopGoods")
    private List<DoorListBean> shopGoods;


    /**
     * 店铺头像
     */
    @SerializedName("shopPicUrl")
    private List<ShopPicUrlBean> shopPicUrl;


    /**
     * 上门商品店铺类型
     */
    @SerializedName("shopType")
    private String shopType;

    /**
     * 上门商品类型
     */
    @SerializedName("shopStore")
    private Double shopStore;


    /**
     * shopDistance is a primitive double and reads 0.0 when absent, so a missing distance looks
     * like a shop at distance zero. distanceText is kept separately and is not derived from it
     * here.
     */
    public double getShopDistance() {
        return shopDistance;
    }

    public void setShopDistance(double shopDistance) {
        this.shopDistance = shopDistance;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public Integer getTotalGoods() {
        return totalGoods;
    }

    public void setTotalGoods(Integer totalGoods) {
        this.totalGoods = totalGoods;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * totalPage is boxed and null when absent. A paging caller comparing the current page with it
     * must check for null first, since unboxing null throws NullPointerException.
     */
    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<DoorListBean> getShopGoods() {
        return shopGoods;
    }

    public void setShopGoods(List<DoorListBean> shopGoods) {
        this.shopGoods = shopGoods;
    }

    /**
     * Returns the list object itself with no copy made, so edits through it are visible to other
     * code holding this bean.
     */
    public List<ShopPicUrlBean> getShopPicUrl() {
        return shopPicUrl;
    }

    public void setShopPicUrl(List<ShopPicUrlBean> shopPicUrl) {
        this.shopPicUrl = shopPicUrl;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    /**
     * shopStore is a Double while shopType is a String; both are returned exactly as parsed, with
     * no conversion.
     */
    public Double getShopStore() {
        return shopStore;
    }

    public void setShopStore(Double shopStore) {
        this.shopStore = shopStore;
    }
}
