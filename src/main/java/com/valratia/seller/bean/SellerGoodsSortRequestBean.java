/*
 * Wraps a list of SellerGoodsSortParamBean entries under the single JSON key goodsSortParams so
 * the list travels as one object; the list reference is stored and returned unchanged.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerGoodsSortRequestBean implements Serializable {
	private static final long serialVersionUID = -3978804901774451642L;
	
	@SerializedName("goodsSortParams")
	private List<SellerGoodsSortParamBean> goodsSortParams;

	public List<SellerGoodsSortParamBean> getGoodsSortParams() {
		return goodsSortParams;
	}

	public void setGoodsSortParams(List<SellerGoodsSortParamBean> goodsSortParams) {
		this.goodsSortParams = goodsSortParams;
	}

	
	
	
}
