/*
 * Holds one activity goods entry as Gson reads it from JSON, with every field bound by
 * @SerializedName to a key of the same name and exposed through plain getters and setters. Every
 * field is a boxed type, so a key missing from the JSON leaves that field null rather than zero or
 * false.
 */
package com.valratia.sup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @describe 活动商品
 */

public class SupActiveGoodsBean implements Serializable {
	/**
	 * Fixed so that instances written with Java serialization stay readable after compatible edits
	 * to the class; changing the value makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = -1594147437144598592L;
	/**
	 * The key string is written out in full, so renaming the Java field alone does not change
	 * which JSON key fills it.
	 */
	@SerializedName("goodsId")
	private Long goodsId;
	@SerializedName("goodsName")
	private String goodsName;
	@SerializedName("picId")
	private String picId;
	@SerializedName("picUrl")
	private String picUrl;
	@SerializedName("shopPrice")
	private Double shopPrice;
	@SerializedName("extendPrice")
	private Double extendPrice;
	@SerializedName("fullNum")
	private Integer fullNum;
	@SerializedName("giveNum")
	private Integer giveNum;
	@SerializedName("flag")
	private Boolean flag;
	/**
	 * Boolean here, while SupSkuGoodsBean reads a key of the same name as Integer, so the two
	 * beans do not accept the same JSON value for it.
	 */
	@SerializedName("grant")
	private Boolean grant;
	@SerializedName("ifSellout")
	private Boolean ifSellout;
	/**
	 * Null when the JSON omits the key; unboxing it in arithmetic or comparisons would then throw
	 * NullPointerException, so callers check for null first.
	 */
	@SerializedName("percent")
	private Double percent;
	/**
	 * 商品id
	 */
	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * 单价
	 */
	public Double getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(Double shopPrice) {
		this.shopPrice = shopPrice;
	}

	public Double getExtendPrice() {
		return extendPrice;
	}

	public void setExtendPrice(Double extendPrice) {
		this.extendPrice = extendPrice;
	}

	/**
	 * 商品名称
	 */
	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * 图片id
	 */
	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	/**
	 * 图片连接
	 */
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * 满足数量
	 */
	public Integer getFullNum() {
		return fullNum;
	}

	public void setFullNum(Integer fullNum) {
		this.fullNum = fullNum;
	}

	/**
	 * 赠送数量
	 */
	public Integer getGiveNum() {
		return giveNum;
	}

	public void setGiveNum(Integer giveNum) {
		this.giveNum = giveNum;
	}

	/**
	 * 标记
	 */
	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	public Boolean getGrant() {
		return grant;
	}

	public void setGrant(Boolean grant) {
		this.grant = grant;
	}

	/**
	 * 是否已售完
	 */
	public Boolean getIfSellout() {
		return ifSellout;
	}

	public void setIfSellout(Boolean ifSellout) {
		this.ifSellout = ifSellout;
	}
	/**
	 * 进度
	 */
	public Double getPercent() {
		return percent;
	}

	public void setPercent(Double percent) {
		this.percent = percent;
	}
}
