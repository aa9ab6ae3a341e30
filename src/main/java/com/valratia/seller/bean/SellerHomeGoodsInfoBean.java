/*
 * Holds one goods tile for the home page as Gson reads it: id and name, the price, reservePrice
 * and specialPrice figures, a cnt value, picture ids and URL, a grant code and an audit flag.
 * Every field is boxed, so missing keys leave null. getAuditState returns that null as it is.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerHomeGoodsInfoBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable after edits to the class;
	 * changing it makes earlier serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -8417007606093857722L;
	@SerializedName("price")
	private Double price;
	@SerializedName("reservePrice")
	private Double reservePrice;
	@SerializedName("goodsId")
	private Long goodsId;
	/**
	 * cnt is a Long kept on its own; no price or other field is derived from it here.
	 */
	@SerializedName("cnt")
	private Long cnt;
	/**
	 * picIds is kept as one raw string; this class neither splits nor checks it, and it is
	 * separate from picUrl.
	 */
	@SerializedName("picIds")
	private String picIds;
	@SerializedName("picUrl")
	private String picUrl;
	@SerializedName("goodsName")
	private String goodsName;
	@SerializedName("grant")
	private Integer grant;
	@SerializedName("auditState")
	private Boolean auditState;
	@SerializedName("specialPrice")
	private Double specialPrice;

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
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getReservePrice() {
		return reservePrice;
	}
	public void setReservePrice(Double reservePrice) {
		this.reservePrice = reservePrice;
	}
	public Long getCnt() {
		return cnt;
	}
	public void setCnt(Long cnt) {
		this.cnt = cnt;
	}
	public String getPicIds() {
		return picIds;
	}
	public void setPicIds(String picIds) {
		this.picIds = picIds;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public Integer getGrant() {
		return grant;
	}
	public void setGrant(Integer grant) {
		this.grant = grant;
	}
	public Boolean getAuditState() {
		return auditState;
	}
	public void setAuditState(Boolean auditState) {
		this.auditState = auditState;
	}
	public Double getSpecialPrice() {
		return specialPrice;
	}
	public void setSpecialPrice(Double specialPrice) {
		this.specialPrice = specialPrice;
	}


}
