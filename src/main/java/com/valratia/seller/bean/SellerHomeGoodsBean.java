/*
 * Groups the goods shown under one first-level category on the home page. It holds the category
 * name and id, a type picture, a bottom advertisement string, and the list of
 * SellerHomeGoodsInfoBean items read from the pageGoods key.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//商品数据集合1数据源
public class SellerHomeGoodsBean implements Serializable {
	
	private static final long serialVersionUID = -5922446139824839562L;

	@SerializedName("oneLevelName")
	private String oneLevelName;
	
	/**
	 * Primitive int, so when oneLevelId is missing from the JSON it reads as 0 instead of null,
	 * and callers cannot tell an absent id from a real 0.
	 */
	@SerializedName("oneLevelId")
	private int oneLevelId;
	
	@SerializedName("typePicUrl")
	private String typePicUrl;
	
	@SerializedName("bottomAdv")
	private String bottomAdv;
	
	/**
	 * The JSON key pageGoods fills goodsInfo, so neither the field nor its accessors match the
	 * wire key.
	 */
	@SerializedName("pageGoods")
	private List<SellerHomeGoodsInfoBean> goodsInfo;
	
	public String getOneLevelName() {
		return oneLevelName;
	}
	public void setOneLevelName(String oneLevelName) {
		this.oneLevelName = oneLevelName;
	}

	public int getOneLevelId() {
		return oneLevelId;
	}

	public void setOneLevelId(int oneLevelId) {
		this.oneLevelId = oneLevelId;
	}

	public String getTypePicUrl() {
		return typePicUrl;
	}
	public void setTypePicUrl(String typePicUrl) {
		this.typePicUrl = typePicUrl;
	}
	public String getBottomAdv() {
		return bottomAdv;
	}
	public void setBottomAdv(String bottomAdv) {
		this.bottomAdv = bottomAdv;
	}
	public List<SellerHomeGoodsInfoBean> getGoodsInfo() {
		return goodsInfo;
	}
	public void setGoodsInfo(List<SellerHomeGoodsInfoBean> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
	
	
	
	
}
