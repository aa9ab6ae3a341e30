/*
 * Request body of filters that Gson writes to JSON: an all flag, a likeName text match, a brand
 * id, three category level ids, a sale ordering string, a member id, a cnt value and a list of
 * shop goods ids. Every field is boxed, so any filter that is never set stays null. Under Gson's
 * default settings, null fields are left out of the written JSON.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerGoodsLibSetCntRequestBean implements Serializable {
	private static final long serialVersionUID = -56253470952613757L;
	/**
	 * 是否全选（查询所有操作）
	 */
	@SerializedName("all")
	private Boolean all;
	/**
	 * 模糊查询对象
	 */
	@SerializedName("likeName")
	private String likeName;
	/**
	 * 品牌分类ID
	 */
	@SerializedName("brandId")//品牌
	private Long brandId;
	/**
	 * 一级分类
	 */
	@SerializedName("oneLevel")
	private Integer oneLevel;
	/**
	 * 二级分类
	 */
	@SerializedName("twoLevel")
	private Integer twoLevel;
	/**
	 * 三级分类
	 */
	@SerializedName("threeLevel")
	private Integer threeLevel;
	/**
	 * 排序/ 
	 */
	@SerializedName("sale")
	private String sale;
	
	@SerializedName("memberId")
	private Long memberId;
	/**
	 * cnt is sent as set; nothing in this class checks its range or ties it to the size of
	 * shopGoodsIds.
	 */
	@SerializedName("cnt")
	private Long cnt;
	
	/**
	 * Stored under the JSON key shopGoodsIds but reached through getShopGoodsIdlist and
	 * setShopGoodsIdlist. The setter keeps the caller's list reference, so later changes to that
	 * list show up in the request.
	 */
	@SerializedName("shopGoodsIds")
	private List<Long> shopGoodsIds;
	
	public List<Long> getShopGoodsIdlist() {
		return shopGoodsIds;
	}

	public void setShopGoodsIdlist(List<Long> shopGoodsIdlist) {
		this.shopGoodsIds = shopGoodsIdlist;
	}

	public Boolean getAll() {
		return all;
	}

	public void setAll(Boolean all) {
		this.all = all;
	}

	public String getLikeName() {
		return likeName;
	}

	public void setLikeName(String likeName) {
		this.likeName = likeName;
	}

	public Long getBrandId() {
		return brandId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public Integer getOneLevel() {
		return oneLevel;
	}

	public void setOneLevel(Integer oneLevel) {
		this.oneLevel = oneLevel;
	}

	public Integer getTwoLevel() {
		return twoLevel;
	}

	public void setTwoLevel(Integer twoLevel) {
		this.twoLevel = twoLevel;
	}

	public Integer getThreeLevel() {
		return threeLevel;
	}

	public void setThreeLevel(Integer threeLevel) {
		this.threeLevel = threeLevel;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public Long getCnt() {
		return cnt;
	}

	public void setCnt(Long cnt) {
		this.cnt = cnt;
	}
	
	
	
	
}
