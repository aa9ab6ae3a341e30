/*
 * Holds one gift rule for a seller's goods as Gson maps it from JSON: the fullNum and giveNum
 * counts, the gift goods and SKU identity, display text and picture, a nested GiveGoodsSkuBean and
 * a status flag. Some fields take JSON keys that differ from their Java names, such as giveGoodsId
 * into goodsId and pictureUrl into picUrl, so the annotations, not the accessor names, fix the
 * wire format. Every value is boxed, so a key missing from the JSON leaves its field null.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerGoodsGiftBean implements Serializable {
	private static final long serialVersionUID = 5062084343704461145L;
	@SerializedName("fullNum")
	private Integer fullNum;
	@SerializedName("giveNum")
	private Integer giveNum;
	/**
	 * Read from the giveGoodsId key but exposed through getGoodsId and setGoodsId; renaming the
	 * accessors does not change which JSON key fills it.
	 */
	@SerializedName("giveGoodsId")
	private Long goodsId;
	/**
	 * The JSON key and the field name agree here, unlike goodsId above, even though both describe
	 * the gift side.
	 */
	@SerializedName("giveSkuId")
	private Integer giveSkuId;
	@SerializedName("giveSkuName")
	private String giveSkuName;
	@SerializedName("goodsName")
	private String goodsName;
	@SerializedName("pictureUrl")
	private String picUrl;
	@SerializedName("giveGoodsSku")
	private GiveGoodsSkuBean giveGoodsSku;
	@SerializedName("giveStatus")
	private Boolean giveStatus;
	/**
	 * skuId comes from its own key, separate from giveSkuId; neither is derived from the other in
	 * this class.
	 */
	@SerializedName("skuId")
	private Integer skuId;
	

	/**
	 * Returns the boxed Boolean as stored, so it is null when giveStatus was absent; a caller that
	 * unboxes it into a boolean must handle that case.
	 */
	public Boolean isGiveStatus() {
		return giveStatus;
	}

	public void setGiveStatus(Boolean giveStatus) {
		this.giveStatus = giveStatus;
	}

	public Integer getFullNum() {
		return fullNum;
	}

	public void setFullNum(Integer fullNum) {
		this.fullNum = fullNum;
	}

	public Integer getGiveNum() {
		return giveNum;
	}

	public void setGiveNum(Integer giveNum) {
		this.giveNum = giveNum;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}


	public Integer getGiveSkuId() {
		return giveSkuId;
	}

	public void setGiveSkuId(Integer giveSkuId) {
		this.giveSkuId = giveSkuId;
	}

	public String getGiveSkuName() {
		return giveSkuName;
	}

	public void setGiveSkuName(String giveSkuName) {
		this.giveSkuName = giveSkuName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public GiveGoodsSkuBean getGiveGoodsSku() {
		return giveGoodsSku;
	}

	public void setGiveGoodsSku(GiveGoodsSkuBean giveGoodsSku) {
		this.giveGoodsSku = giveGoodsSku;
	}

	public Integer getSkuId() {
		return skuId;
	}

	public void setSkuId(Integer skuId) {
		this.skuId = skuId;
	}

	
	


	

	
}
