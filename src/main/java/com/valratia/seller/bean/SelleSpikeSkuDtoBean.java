/*
 * Gson-mapped, Serializable record of one SKU's spike entry: its own id, the SKU id, a count and a
 * price. Each is a nullable wrapper with a plain getter and setter.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelleSpikeSkuDtoBean implements Serializable {

	private static final long serialVersionUID = 8314531862080554023L;
	@SerializedName("id")
	private Integer id;
	@SerializedName("skuId")
	private Long skuId;
	@SerializedName("spikeNum")
	private Integer spikeNum;
	/**
	 * Double price, so values are binary floating point rather than exact decimals.
	 */
	@SerializedName("spikePrice")
	private Double spikePrice;

	public Long getSkuId() {
		return skuId;
	}

	public void setSkuId(Long skuId) {
		this.skuId = skuId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSpikeNum() {
		return spikeNum;
	}

	public void setSpikeNum(Integer spikeNum) {
		this.spikeNum = spikeNum;
	}

	public Double getSpikePrice() {
		return spikePrice;
	}

	public void setSpikePrice(Double spikePrice) {
		this.spikePrice = spikePrice;
	}

}
