/*
 * Gson-mapped entry for one goods: counts cnt and haveCnt, goodsId and supGoodsId, a name, an
 * image URL and two minimum prices. A further isChoose flag holds selection state. Fields are
 * nullable wrappers with plain accessors.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerBrandSupInfoBean implements Serializable {
	private static final long serialVersionUID = 370981741502595487L;
	@SerializedName("cnt")
	private Long cnt;
	@SerializedName("goodsId")
	private Long goodsId;
	@SerializedName("goodsName")
	private String goodsName;
	@SerializedName("goodsUrl")
	private String goodsUrl;
	/**
	 * haveCnt is Integer while cnt is Long, so the two counts have different ranges.
	 */
	@SerializedName("haveCnt")
	private Integer haveCnt;
	
	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * minPrice and minReservePrice are declared further down, after their accessors. Field order
	 * in the class does not change Gson's key mapping.
	 */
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

	@SerializedName("minPrice")
	private Double minPrice;
	@SerializedName("minReservePrice")
	private Double minReservePrice;
	/**
	 * supGoodsId is Integer while goodsId is Long.
	 */
	@SerializedName("supGoodsId")
	private Integer supGoodsId;
	public Integer getSupGoodsId() {
		return supGoodsId;
	}

	public void setSupGoodsId(Integer supGoodsId) {
		this.supGoodsId = supGoodsId;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}

	public Long getCnt() {
		return cnt;
	}

	public void setCnt(Long cnt) {
		this.cnt = cnt;
	}

	public Integer getHaveCnt() {
		return haveCnt;
	}

	public void setHaveCnt(Integer haveCnt) {
		this.haveCnt = haveCnt;
	}

	/**
	 * Not annotated, so Gson maps it by its field name "isChoose". It defaults to false when the
	 * key is absent.
	 */
	private boolean isChoose;

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	 
}
