/*
 * One goods result in a brand goods search as Gson reads it: ids for brand, goods, supId, shop and
 * shop goods, a count, a name, an image URL and two minimum prices. A further isChoose flag
 * carries selection state beside the decoded data. All accessors are plain get/set pairs without
 * checks.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerBrandGoodsSearchBean implements Serializable {

	private static final long serialVersionUID = -586986837158388170L;
	/**
	 * brandId and supId are Integer while the other ids are Long, so those two can only hold
	 * values up to 2^31-1.
	 */
	@SerializedName("brandId")
    private Integer brandId;
    @SerializedName("cnt")
    private Long cnt;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("goodsUrl")
    private String goodsUrl;
    /**
     * Prices are Double and stay null when their key is absent from the JSON.
     */
    @SerializedName("minPrice")
    private Double minPrice;
    @SerializedName("minReservePrice")
    private Double minReservePrice;
    @SerializedName("supId")
    private Integer supId;
    @SerializedName("shopId")
    private Long shopId;
    @SerializedName("shopGoodsId")
    private Long shopGoodsId;
	public Long getCnt() {
		return cnt;
	}

	public void setCnt(Long cnt) {
		this.cnt = cnt;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}

	public Double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(Double minPrice) {
		this.minPrice = minPrice;
	}

	public Double getMinReservePrice() {
		return minReservePrice;
	}

	public void setMinReservePrice(Double minReservePrice) {
		this.minReservePrice = minReservePrice;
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

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Long getShopGoodsId() {
		return shopGoodsId;
	}

	public void setShopGoodsId(Long shopGoodsId) {
		this.shopGoodsId = shopGoodsId;
	}
    private boolean isChoose;

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	
    
}
