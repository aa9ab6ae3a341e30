/*
 * Describes one gifted SKU as read by Gson from the listed keys: its name, gift count, merchant,
 * shop and retail prices, and picture URL. It only stores these values.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiveGoodsSkuBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java-serialized copies readable after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = -786280794758646940L;

	/**
	 * 产品名称
	 */
	@SerializedName("skuName")
	private String skuName;
	/**
	 * 赠送数量
	 */
	@SerializedName("skuCnt")
	private Integer skuCnt;

	/**
	 * 商家交易价
	 */
	@SerializedName("merchantTradePrice")
	private Double merchantTradePrice;

	/**
	 * 店铺交易价
	 */
	@SerializedName("shopTradePrice")
	private Double shopTradePrice;
	/**
	 * 零售价
	 */
	@SerializedName("retailPrice")
	private Double retailPrice;
	/**
	 * 图片
	 */
	@SerializedName("pictureUrl")
	private String pictureUrl;

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	/**
	 * The count is a boxed Integer, null when its key is missing. Unboxing it without a check
	 * throws NullPointerException.
	 */
	public Integer getSkuCnt() {
		return skuCnt;
	}

	public void setSkuCnt(Integer skuCnt) {
		this.skuCnt = skuCnt;
	}

	/**
	 * The three prices are independent Doubles, none derived from another here. As binary floating
	 * point, their sums may carry rounding error.
	 */
	public Double getMerchantTradePrice() {
		return merchantTradePrice;
	}

	public void setMerchantTradePrice(Double merchantTradePrice) {
		this.merchantTradePrice = merchantTradePrice;
	}

	public Double getShopTradePrice() {
		return shopTradePrice;
	}

	public void setShopTradePrice(Double shopTradePrice) {
		this.shopTradePrice = shopTradePrice;
	}

	public Double getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(Double retailPrice) {
		this.retailPrice = retailPrice;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
}
