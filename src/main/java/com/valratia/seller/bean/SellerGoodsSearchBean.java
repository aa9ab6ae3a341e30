/*
 * Describes one goods item in a search result. It combines fields that Gson fills from JSON (ids,
 * names, three price figures, brand, shop and supplier data, flags, an icon and a list of
 * description lines) with two view-state fields that carry no JSON annotation. isCollapsed starts
 * true and collapsedHeight starts at 0. Because the class has only the implicit no-argument
 * constructor, a fresh or Gson-created instance begins collapsed unless the JSON supplies a
 * matching key. Prices are boxed Doubles and stay null when their keys are absent.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerGoodsSearchBean implements Serializable {
	private static final long serialVersionUID = 9155382896186823640L;
	@SerializedName("goodsId")
	private Long goodsId;
	@SerializedName("goodsName")
	private String goodsName;
	/**
	 * price, specialPrice and reservePrice are three independent Double values; none is computed
	 * from another here, and each is null when missing.
	 */
	@SerializedName("price")
	private Double price;
	@SerializedName("leastNum")
	private Integer leastNum;
	@SerializedName("brandId")
	private Long brandId;//品牌
	@SerializedName("brandName")
	private String brandName;
	@SerializedName("shopId")
	private Long shopId;
	@SerializedName("specialPrice")
	private Double specialPrice;
	@SerializedName("reservePrice")
	private Double reservePrice;
	/**
	 * grant and diploidStatus are raw Integer codes; this class enforces no meaning or range for
	 * them.
	 */
	@SerializedName("grant")
	private Integer grant;
	@SerializedName("picUrl")
	private String picUrl;
	@SerializedName("supName")
	private String supName;
	@SerializedName("supId")
	private Integer supId;
	@SerializedName("sale")
	private String sale;
	@SerializedName("diploidStatus")
	private Integer diploidStatus;
	/**
	 * getIfSellout returns the boxed Boolean, so null signals that the key was absent rather than
	 * false.
	 */
	@SerializedName("ifSellout")
	private Boolean ifSellout;
	@SerializedName("iconPicUrl")
	private String iconPicUrl;
	/**
	 * Held by reference: setDescribes stores the caller's list and getDescribes returns that same
	 * list, so edits made through either side are shared.
	 */
	@SerializedName("describes")
	private List<String> describes;


	/**
	 * Not annotated, so if the Gson setup includes it, its key is the field name isCollapsed. It
	 * defaults to true, so a new item starts collapsed, and being non-transient it is also written
	 * by Java serialization.
	 */
	private boolean isCollapsed = true;
	/**
	 * Stays 0 until a caller stores a measured height through setCollapsedHeight; nothing here
	 * recomputes it when isCollapsed changes.
	 */
	private int collapsedHeight;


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

	public Integer getGrant() {
		return grant;
	}

	public void setGrant(Integer grant) {
		this.grant = grant;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSupName() {
		return supName;
	}

	public void setSupName(String supName) {
		this.supName = supName;
	}

	public Long getBrandId() {
		return brandId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Integer getSupId() {
		return supId;
	}

	public void setSupId(Integer supId) {
		this.supId = supId;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public Double getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(Double specialPrice) {
		this.specialPrice = specialPrice;
	}

	public Integer getDiploidStatus() {
		return diploidStatus;
	}

	public void setDiploidStatus(Integer diploidStatus) {
		this.diploidStatus = diploidStatus;
	}

	public Integer getLeastNum() {
		return leastNum;
	}

	public void setLeastNum(Integer leastNum) {
		this.leastNum = leastNum;
	}

	public Boolean getIfSellout() {
		return ifSellout;
	}

	public void setIfSellout(Boolean ifSellout) {
		this.ifSellout = ifSellout;
	}

	public String getIconPicUrl() {
		return iconPicUrl;
	}

	public void setIconPicUrl(String iconPicUrl) {
		this.iconPicUrl = iconPicUrl;
	}

	public List<String> getDescribes() {
		return describes;
	}

	public void setDescribes(List<String> describes) {
		this.describes = describes;
	}

	public boolean isCollapsed() {
		return isCollapsed;
	}

	public void setCollapsed(boolean collapsed) {
		isCollapsed = collapsed;
	}

	public int getCollapsedHeight() {
		return collapsedHeight;
	}

	public void setCollapsedHeight(int collapsedHeight) {
		this.collapsedHeight = collapsedHeight;
	}
}
