/*
 * Carries one page of shop ware results as Gson deserializes it: the list of SellerShopWareBean
 * entries plus the total, putawayCount and soldOutCount counters, each read from the key of the
 * same name. The counters are boxed Integers and the list reference is stored and returned as
 * given. A missing key therefore yields null rather than zero or an empty list.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 代销 操作对象
 */
public class SellerGoodsLibBean implements Serializable {
	private static final long serialVersionUID = 6925887287179422536L;

	@SerializedName("shopWareList")
	private List<SellerShopWareBean> shopWareList;
	
	@SerializedName("total")
	private Integer total;
	
	@SerializedName("putawayCount")
	private Integer putawayCount;
	
	@SerializedName("soldOutCount")
	private Integer soldOutCount;

	public List<SellerShopWareBean> getShopWareList() {
		return shopWareList;
	}

	public void setShopWareList(List<SellerShopWareBean> shopWareList) {
		this.shopWareList = shopWareList;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getPutawayCount() {
		return putawayCount;
	}

	public void setPutawayCount(Integer putawayCount) {
		this.putawayCount = putawayCount;
	}

	public Integer getSoldOutCount() {
		return soldOutCount;
	}

	public void setSoldOutCount(Integer soldOutCount) {
		this.soldOutCount = soldOutCount;
	}

	
	
	
	
}
