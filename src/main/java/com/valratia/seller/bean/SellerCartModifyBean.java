/*
 * Gson-mapped request for changing a cart entry: quantity cnt, supSkuId and price. cnt and price
 * are primitives, so they serialize as 0 when never set. supSkuId can stay null and, with Gson's
 * default settings, is then left out of the JSON.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerCartModifyBean implements Serializable {

	private static final long serialVersionUID = 4772021487969492972L;
	@SerializedName("cnt")
    private int cnt;

    @SerializedName("supSkuId")
    private Integer supSkuId;
    /**
     * Primitive double, so the price is binary floating point and is never null.
     */
    @SerializedName("price")
    private double price;

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public Integer getSupSkuId() {
        return supSkuId;
    }

    public void setSupSkuId(Integer supSkuId) {
        this.supSkuId = supSkuId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
