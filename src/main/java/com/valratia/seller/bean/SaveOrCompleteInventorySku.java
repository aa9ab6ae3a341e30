/*
 * Carries one SKU's stock-count entry as a Gson-mapped, Serializable value object: shop SKU, store
 * and barcode ids, the counted and previous quantities, a cost price and a remark. Every field is
 * a nullable wrapper with a plain getter and setter and no checks.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveOrCompleteInventorySku implements Serializable{
	
    /**
	 * 盘存保存 
	 */
	private static final long serialVersionUID = -3483459223940107499L;

	@SerializedName("shopSkuId")
    private Long shopSkuId;
	
    @SerializedName("storeId")
    private Long storeId;
    
    /**
     * Quantities are Double, not integers, so fractional counts such as 2.5 pass through
     * unchanged.
     */
    @SerializedName("cnt")
    private Double cnt;
    
    @SerializedName("remark")
    private String remark;
    
    @SerializedName("shopSkuOldCnt")
    private Double shopSkuOldCnt;
    
    @SerializedName("costPrice")
    private Double costPrice;
    
    @SerializedName("barcodeId")
    private Long barcodeId;

	public Long getShopSkuId() {
		return shopSkuId;
	}

	public void setShopSkuId(Long shopSkuId) {
		this.shopSkuId = shopSkuId;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Double getCnt() {
		return cnt;
	}

	public void setCnt(Double cnt) {
		this.cnt = cnt;
	}

	public Double getShopSkuOldCnt() {
		return shopSkuOldCnt;
	}

	public void setShopSkuOldCnt(Double shopSkuOldCnt) {
		this.shopSkuOldCnt = shopSkuOldCnt;
	}

	public Double getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(Double costPrice) {
		this.costPrice = costPrice;
	}

	public Long getBarcodeId() {
		return barcodeId;
	}

	public void setBarcodeId(Long barcodeId) {
		this.barcodeId = barcodeId;
	}
    
    
    
    
}
