/*
 * Gathers the whole seller home screen payload into one object that Gson fills from a single
 * response: banners, first-level category entries, brand entries, grouped goods lists, a
 * special-sell goods list, two Boolean flags and an activity button descriptor. Most fields take
 * keys that differ from their names, such as focus into picAndUrls and showListGoods into goods,
 * so the annotations decide which JSON is matched. Each list and flag is null when its key is
 * absent, so consumers must check before iterating or unboxing.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.bean.CheckActivityShowBean;

import java.io.Serializable;
import java.util.List;

public class SellerHomeTotalBean implements Serializable {
	private static final long serialVersionUID = 7196430681559475322L;

	@SerializedName("focus")
	private List<SellerHomeBannerBean> picAndUrls;
	
	@SerializedName("showOneLevel")
	private List<SellerHomeTypeInfoBean> typeInfo;
	
	@SerializedName("showLimitBrand")
	private List<SellerHomeBrandInfoBean> brandInfo;

	/**
	 * Each SellerHomeGoodsBean in this list is one category group with its own goods list, giving
	 * two levels: groups here, then pageGoods inside each group.
	 */
	@SerializedName("showListGoods")
	private List<SellerHomeGoodsBean> goods;
	
	@SerializedName("specialSellGoodsList")
	private List<SellerSpecialGoodsBean> specialSellGoodsList;
	/**
	 * selectGoods and redPacket are boxed, so null, not false, marks a missing key.
	 */
	@SerializedName("selectGoods")
	private Boolean selectGoods;
	@SerializedName("redPacket")
	private Boolean redPacket;
	/**
	 * CheckActivityShowBean comes from the com.valratia.bean package rather than this one, and is
	 * stored by reference.
	 */
	@SerializedName("activityButton")
	private CheckActivityShowBean activityButton;

	public List<SellerHomeBannerBean> getPicAndUrls() {
		return picAndUrls;
	}

	public void setPicAndUrls(List<SellerHomeBannerBean> picAndUrls) {
		this.picAndUrls = picAndUrls;
	}

	public List<SellerHomeTypeInfoBean> getTypeInfo() {
		return typeInfo;
	}

	public void setTypeInfo(List<SellerHomeTypeInfoBean> typeInfo) {
		this.typeInfo = typeInfo;
	}

	public List<SellerHomeBrandInfoBean> getBrandInfo() {
		return brandInfo;
	}

	public void setBrandInfo(List<SellerHomeBrandInfoBean> brandInfo) {
		this.brandInfo = brandInfo;
	}

	public List<SellerHomeGoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(List<SellerHomeGoodsBean> goods) {
		this.goods = goods;
	}
	public List<SellerSpecialGoodsBean> getSpecialSellGoodsList() {
		return specialSellGoodsList;
	}

	public void setSpecialSellGoodsList(List<SellerSpecialGoodsBean> specialSellGoodsList) {
		this.specialSellGoodsList = specialSellGoodsList;
	}


	public Boolean getSelectGoods() {
		return selectGoods;
	}

	public void setSelectGoods(Boolean selectGoods) {
		this.selectGoods = selectGoods;
	}

	public Boolean getRedPacket() {
		return redPacket;
	}

	public void setRedPacket(Boolean redPacket) {
		this.redPacket = redPacket;
	}

	public CheckActivityShowBean getActivityButton() {
		return activityButton;
	}

	public void setActivityButton(CheckActivityShowBean activityButton) {
		this.activityButton = activityButton;
	}
}
