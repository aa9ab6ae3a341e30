/*
 * Describes one goods item with its brand, shop and sup ids, goods count, picture, activity and
 * reserve price ranges, and the list of its skus. selectSkuBean is the one writable field: a
 * screen sets it to remember a chosen sku. Every other value is read-only once the bean is filled.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

public class SellerMixSuperBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * brandId is a String here, while the other brand classes in this package use Integer, so
     * convert before comparing ids across them.
     */
    private String brandId;

    private String brandName;

    private Long goodsId;

    private String goodsName;

    private Integer goodsNum;

    private Integer grant;

    /**
     * The min and max prices are stored as given; nothing here derives them from skuDetail or
     * checks their order.
     */
    private Double maxActivityPrice;

    private Double maxReservePrice;

    private Double minActivityPrice;

    private Double minReservePrice;

    private String picUrl;

    /**
     * Null until assigned by setSelectSkuBean or by whatever fills the bean. Nothing here checks
     * that the value is an element of skuDetail.
     */
    private SellerMixSuperSkuBean selectSkuBean;

    private Long shopId;

    private List<SellerMixSuperSkuBean> skuDetail;

    private Long supId;

    private Integer type;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Integer getGoodsNum() {
        return goodsNum;
    }

    public Integer getGrant() {
        return grant;
    }

    public Double getMaxActivityPrice() {
        return maxActivityPrice;
    }

    public Double getMaxReservePrice() {
        return maxReservePrice;
    }

    public Double getMinActivityPrice() {
        return minActivityPrice;
    }

    public Double getMinReservePrice() {
        return minReservePrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public SellerMixSuperSkuBean getSelectSkuBean() {
        return selectSkuBean;
    }

    public void setSelectSkuBean(SellerMixSuperSkuBean selectSkuBean) {
        this.selectSkuBean = selectSkuBean;
    }

    public Long getShopId() {
        return shopId;
    }

    public List<SellerMixSuperSkuBean> getSkuDetail() {
        return skuDetail;
    }

    public Long getSupId() {
        return supId;
    }

    public Integer getType() {
        return type;
    }
}
