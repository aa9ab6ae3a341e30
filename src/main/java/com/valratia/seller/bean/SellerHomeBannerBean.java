/*
 * Holds one home-page banner entry as Gson maps it: a title, a link, a picture, a jump type code,
 * and optional shop, brand, goods type, goods and video ids. Only turnType differs from its key,
 * since it is read from jumpType. All ids are boxed Longs, so any target id not sent in the JSON
 * stays null.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerHomeBannerBean implements Serializable {
	private static final long serialVersionUID = -2274651927108456401L;
	@SerializedName("httpTitle")
	private String httpTitle;
	@SerializedName("httpUrl")
	private String httpUrl;
	@SerializedName("picUrl")
	private String picUrl;
	/**
	 * Filled from the jumpType key but exposed as getTurnType and setTurnType; this class does not
	 * check the code against which id fields are present.
	 */
	@SerializedName("jumpType")
	private Integer turnType;
	@SerializedName("shopId")
	private Long shopId;
	@SerializedName("brandId")
	private Long brandId;
	@SerializedName("goodsTypeId")
	private Long goodsTypeId;
	@SerializedName("goodsId")
	private Long goodsId;

    /**
     * videoId is declared apart from the other ids but is mapped and stored the same way, null
     * when absent.
     */
    @SerializedName("videoId")
    private Long videoId;

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public String getHttpTitle() {
		return httpTitle;
	}

	public void setHttpTitle(String httpTitle) {
		this.httpTitle = httpTitle;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Integer getTurnType() {
		return turnType;
	}

	public void setTurnType(Integer turnType) {
		this.turnType = turnType;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Long getBrandId() {
		return brandId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public Long getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(Long goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	
	
}
