/*
 * Tells what kind of goods an id is and which goods it is linked to in a package deal. Gson maps
 * each field from its listed key, and the class only stores the values.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailTypeBean implements Serializable {
	private static final long serialVersionUID = -4968504686948670504L;

	/**
	 * 商品Id
	 */
	@SerializedName("goodsId")
	private Long goodsId;
	/**
	 * 商品类型	NORMAL	普通商品MASTER	优惠套餐-主商品SLAVE	优惠套餐—附属商品
	 */
	@SerializedName("goodsType")
	private String goodsType;

	/**
	 * 关注关联的商品数量
	 */
	@SerializedName("concernNum")
	private Integer concernNum;

	/**
	 * 关注关联的商品Id
	 */
	@SerializedName("concernGoodsIds")
	private List<Long> concernGoodsIds;

	/**
	 * 套餐购买主商品Id
	 */
	@SerializedName("concernGoodsId")
	private Long concernGoodsId;

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * The type is a String, not the GoodsDetailType enum. Values such as NORMAL, MASTER or SLAVE
	 * match the enum's constant names, but GoodsDetailType.valueOf throws IllegalArgumentException
	 * for any other text.
	 */
	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	/**
	 * The count is stored apart from concernGoodsIds, and nothing here keeps it equal to that
	 * list's size.
	 */
	public Integer getConcernNum() {
		return concernNum;
	}

	public void setConcernNum(Integer concernNum) {
		this.concernNum = concernNum;
	}

	public List<Long> getConcernGoodsIds() {
		return concernGoodsIds;
	}

	public void setConcernGoodsIds(List<Long> concernGoodsIds) {
		this.concernGoodsIds = concernGoodsIds;
	}

	public Long getConcernGoodsId() {
		return concernGoodsId;
	}

	public void setConcernGoodsId(Long concernGoodsId) {
		this.concernGoodsId = concernGoodsId;
	}
}
