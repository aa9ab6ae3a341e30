/*
 * Carries one SKU row of the pre-order cart as Gson reads it from JSON: id, picture, name, count,
 * two prices, extendPrice, restrictCnt and two markers, each bound to a key of the same name.
 * Every field is boxed, so an absent key leaves it null, and the class is Serializable with a
 * fixed serialVersionUID.
 */
package com.valratia.sup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @describe 预购购物车列表
 */

public class SupSkuGoodsBean implements Serializable {
	/**
	 * Kept constant so that previously serialized cart rows still deserialize after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = -2852857065794252389L;
	@SerializedName("skuId")
	private Long skuId;
	@SerializedName("skuPicId")
	private String skuPicId;
	@SerializedName("skuPicUrl")
	private String skuPicUrl;
	@SerializedName("skuName")
	private String skuName;
	/**
	 * Null when the key is absent; arithmetic on the count has to guard against that, because
	 * unboxing null throws.
	 */
	@SerializedName("skuCnt")
	private Integer skuCnt;

	/**
	 * retailPrice and shopTradePrice are separate keys, and neither is derived from the other in
	 * this class.
	 */
	@SerializedName("retailPrice")
	private Double retailPrice;
	@SerializedName("shopTradePrice")
	private Double shopTradePrice;
	@SerializedName("flag")
	private Boolean flag;
	/**
	 * Integer here, unlike the Boolean of the same key in SupActiveGoodsBean; a JSON true or false
	 * under this key makes Gson throw while parsing, because it expects a number.
	 */
	@SerializedName("grant")
	private Integer grant;

	@SerializedName("extendPrice")
	private Double extendPrice;
	/**
	 * Null when the JSON leaves it out, so a check against skuCnt needs a null guard on both
	 * values.
	 */
	@SerializedName("restrictCnt")
	private Integer restrictCnt;

	public Long getSkuId() {
		return skuId;
	}

	public void setSkuId(Long skuId) {
		this.skuId = skuId;
	}

	public String getSkuPicId() {
		return skuPicId;
	}

	public void setSkuPicId(String skuPicId) {
		this.skuPicId = skuPicId;
	}

	public String getSkuPicUrl() {
		return skuPicUrl;
	}

	public void setSkuPicUrl(String skuPicUrl) {
		this.skuPicUrl = skuPicUrl;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public Integer getSkuCnt() {
		return skuCnt;
	}

	public void setSkuCnt(Integer skuCnt) {
		this.skuCnt = skuCnt;
	}

	public Double getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(Double retailPrice) {
		this.retailPrice = retailPrice;
	}

	public Double getShopTradePrice() {
		return shopTradePrice;
	}

	public void setShopTradePrice(Double shopTradePrice) {
		this.shopTradePrice = shopTradePrice;
	}

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	public Integer getGrant() {
		return grant;
	}

	public void setGrant(Integer grant) {
		this.grant = grant;
	}

	public Double getExtendPrice() {
		return extendPrice;
	}

	public void setExtendPrice(Double extendPrice) {
		this.extendPrice = extendPrice;
	}

	public Integer getRestrictCnt() {
		return restrictCnt;
	}

	public void setRestrictCnt(Integer restrictCnt) {
		this.restrictCnt = restrictCnt;
	}
}
