/*
 * Carries one goods summary: id, picture URL, name, single and reserve prices, brand flag, and the
 * supplier's supId and supName. Every numeric and flag field is boxed, so each one is null when
 * its JSON key is absent. The accessors add no checks or defaults.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerPrefectGoodsBean implements Serializable {

    private static final long serialVersionUID = 3160191532731029109L;

    @SerializedName("goodsId")
    private Long goodsId; //商品id
    @SerializedName("goodsPicUrl")
    private String goodsPicUrl; //商品图片
    @SerializedName("goodsName")
    private String goodsName; //商品标题
    /**
     * Computing goodsReservePrice minus goodsSinglePrice throws NullPointerException if either is
     * null; in binary doubles, 0.3 - 0.1 gives 0.19999999999999998, so round before display.
     */
    @SerializedName("goodsSinglePrice")
    private Double goodsSinglePrice; //商品价格
    @SerializedName("goodsReservePrice")
    private Double goodsReservePrice; //市场价
    /**
     * Null when the key is missing, so unboxing it directly in a condition throws
     * NullPointerException.
     */
    @SerializedName("accreditBrand")
    private Boolean accreditBrand; //是否授权品牌
    @SerializedName("supId")
    private Long supId; //供应商id
    @SerializedName("supName")
    private String supName; //供应商名称

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Double getGoodsSinglePrice() {
        return goodsSinglePrice;
    }

    public void setGoodsSinglePrice(Double goodsSinglePrice) {
        this.goodsSinglePrice = goodsSinglePrice;
    }

    public Double getGoodsReservePrice() {
        return goodsReservePrice;
    }

    public void setGoodsReservePrice(Double goodsReservePrice) {
        this.goodsReservePrice = goodsReservePrice;
    }

    public Boolean getAccreditBrand() {
        return accreditBrand;
    }

    public void setAccreditBrand(Boolean accreditBrand) {
        this.accreditBrand = accreditBrand;
    }
}
