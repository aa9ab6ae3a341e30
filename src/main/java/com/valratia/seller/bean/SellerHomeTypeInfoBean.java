/*
 * Holds one first-level category entry for the home screen: its name, id and picture.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerHomeTypeInfoBean implements Serializable {
	
	private static final long serialVersionUID = 333964615313876035L;
	@SerializedName("oneLevelName")
	private String oneLevelName;
	/**
	 * Primitive int, so an absent oneLevelId deserializes as 0 rather than null.
	 */
	@SerializedName("oneLevelId")
	private int oneLevelId;
	@SerializedName("picUrl")
	private String picUrl;
	
	public int getOneLevelId() {
		return oneLevelId;
	}
	public void setOneLevelId(int oneLevelId) {
		this.oneLevelId = oneLevelId;
	}
	public String getOneLevelName() {
		return oneLevelName;
	}
	public void setOneLevelName(String oneLevelName) {
		this.oneLevelName = oneLevelName;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}


}
