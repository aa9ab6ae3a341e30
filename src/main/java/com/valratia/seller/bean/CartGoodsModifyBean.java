/*
 * Carries one cart line change as a serializable value that Gson fills from the listed keys: a
 * quantity, a supSkuId, a price and a gift flag. It only stores these values.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 购物车商品修改参数
 */
public class CartGoodsModifyBean implements Serializable {

	private static final long serialVersionUID = 3285545944282622592L;

	/**
	 * 产品个数
	 */
	@SerializedName("cnt")
	private Integer cnt;
	/**
	 * 产品的id
	 */
	@SerializedName("supSkuId")
	private Integer supSkuId;

	/**
	 * 价格
	 */
	@SerializedName("price")
	private Double price;

	/**
	 * 赠品
	 */
	@SerializedName("give")
	private Boolean give;

	public Integer getCnt() {
		return cnt;
	}

	public void setCnt(Integer cnt) {
		this.cnt = cnt;
	}

	public Integer getSupSkuId() {
		return supSkuId;
	}

	public void setSupSkuId(Integer supSkuId) {
		this.supSkuId = supSkuId;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * Every field is boxed, so any of them is null when its key is absent. Unboxing give or cnt
	 * therefore needs a null check first.
	 */
	public Boolean getGive() {
		return give;
	}

	public void setGive(Boolean give) {
		this.give = give;
	}
}
