/*
 * Gson-mapped request body for a batch operation: a list of goods ids, a count, shopId, supId and
 * brandId, and an all flag. Every field is a nullable wrapper or list.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerBatchSupCntRequestBean implements Serializable {

	private static final long serialVersionUID = -1147581697759893329L;
	@SerializedName("goodsIds")
    private List<Long> goodsIds;
    @SerializedName("cnt")
    private Integer cnt;
    @SerializedName("shopId")
    private Long shopId;
    
    @SerializedName("supId")
    private Long supId;
    
    @SerializedName("brandId")
    private Long brandId;
    
    /**
     * Boolean wrapper, so the flag can be null as well as true or false.
     */
    @SerializedName("all")
    private Boolean all;
    
    /**
     * These accessors are named goodsIdList but read and write the goodsIds field, whose JSON key
     * stays "goodsIds". The list is returned and stored as the same reference, not copied, so
     * changes to it show through this bean.
     */
    public List<Long> getGoodsIdList() {
        return goodsIds;
    }

    public void setGoodsIdList(List<Long> goodsIds) {
        this.goodsIds = goodsIds;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Boolean getAll() {
		return all;
	}

	public void setAll(Boolean all) {
		this.all = all;
	}

	public Long getSupId() {
		return supId;
	}

	public void setSupId(Long supId) {
		this.supId = supId;
	}

	public Long getBrandId() {
		return brandId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

   

}
