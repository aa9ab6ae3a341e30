/*
 * Describes a gift attached to a cart goods, as Gson reads it: the flags giveGift and giveStatus,
 * ids of the given goods and SKU, their names, a picture URL and a price. SellerCartGoodsBean
 * holds one of these in its extensionGoods field.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerCartGiftBean implements Serializable {
	private static final long serialVersionUID = -8127503984361104090L;
	/**
	 * giveGift is an Integer, not a Boolean like giveStatus. Its values are not interpreted in
	 * this class.
	 */
	@SerializedName("giveGift")
    private Integer giveGift;
    @SerializedName("giveGoodsId")
    private Long giveGoodsId;
    @SerializedName("giveGoodsName")
    private String giveGoodsName;
    @SerializedName("giveGoodsSkuName")
    private String giveGoodsSkuName;
    /**
     * giveSkuId is Integer while giveGoodsId is Long, so the two ids have different ranges.
     */
    @SerializedName("giveSkuId")
    private Integer giveSkuId;
    @SerializedName("giveStatus")
    private Boolean giveStatus;
    @SerializedName("pictureUrl")
    private String pictureUrl;
    /**
     * Double price, binary floating point, null when absent.
     */
    @SerializedName("price")
    private Double price;
    
    /**
     * Named like a boolean getter but returns the Boolean wrapper, which is null when the key was
     * absent. Unboxing that into a boolean throws a NullPointerException.
     */
    public Boolean isGiveStatus() {
		return giveStatus;
	}

	public void setGiveStatus(Boolean giveStatus) {
		this.giveStatus = giveStatus;
	}

	public Long getGiveGoodsId() {
        return giveGoodsId;
    }

    public void setGiveGoodsId(Long giveGoodsId) {
        this.giveGoodsId = giveGoodsId;
    }

    public Integer getGiveGift() {
        return giveGift;
    }

    public void setGiveGift(Integer giveGift) {
        this.giveGift = giveGift;
    }

    public Integer getGiveSkuId() {
        return giveSkuId;
    }

    public void setGiveSkuId(Integer giveSkuId) {
        this.giveSkuId = giveSkuId;
    }

    public String getGiveGoodsSkuName() {
        return giveGoodsSkuName;
    }

    public void setGiveGoodsSkuName(String giveGoodsSkuName) {
        this.giveGoodsSkuName = giveGoodsSkuName;
    }

    public String getGiveGoodsName() {
        return giveGoodsName;
    }

    public void setGiveGoodsName(String giveGoodsName) {
        this.giveGoodsName = giveGoodsName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

}
