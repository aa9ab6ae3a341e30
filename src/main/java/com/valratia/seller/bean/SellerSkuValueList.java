/*
 * Describes one sku value row: its supSkuId and text supSkuValue, price, stock and limit counts,
 * minimum quantity, a picture URL string, and ladder prices as SellerLadderAmountBean entries.
 * Every field is boxed or a reference, so any key missing from the JSON leaves null. Gson fills
 * the fields by their @SerializedName keys.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerSkuValueList implements Serializable {

    private static final long serialVersionUID = 5966910113381032965L;

    /**
     * The getter returns the stored list itself, so edits made through it change this bean.
     */
    @SerializedName("ladderAmountList")
    private List<SellerLadderAmountBean> ladderAmountList;
    @SerializedName("supSkuValue")
    private String supSkuValue;
    @SerializedName("price")
    private Double price;
    @SerializedName("skuValueCnt")
    private Integer skuValueCnt;
    @SerializedName("leastNum")
    private Integer leastNum;
    /**
     * An Integer, as is shopSkuId in SellerSpecResultBean, while SellerShopGoldGoodsRequestBean
     * keeps its supSkuId as a Long.
     */
    @SerializedName("supSkuId")
    private Integer supSkuId;
    @SerializedName("restrictCnt")
    private Integer restrictCnt;
    /**
     * A plain String, whereas SellerSkuAndPrices holds its picture as a GoodsPicNewBean object.
     */
    @SerializedName("skuGoodsPicUrl")
    private String skuGoodsPicUrl;

    public String getSupSkuValue() {
        return supSkuValue;
    }

    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getSupSkuId() {
        return supSkuId;
    }

    public void setSupSkuId(Integer supSkuId) {
        this.supSkuId = supSkuId;
    }


    public String getSkuGoodsPicUrl() {
        return skuGoodsPicUrl;
    }

    public void setSkuGoodsPicUrl(String skuGoodsPicUrl) {
        this.skuGoodsPicUrl = skuGoodsPicUrl;
    }


    public Integer getSkuValueCnt() {
        return skuValueCnt;
    }

    public void setSkuValueCnt(Integer skuValueCnt) {
        this.skuValueCnt = skuValueCnt;
    }

    public Integer getRestrictCnt() {
        return restrictCnt;
    }

    public void setRestrictCnt(Integer restrictCnt) {
        this.restrictCnt = restrictCnt;
    }

    public List<SellerLadderAmountBean> getLadderAmountList() {
        return ladderAmountList;
    }

    public void setLadderAmountList(List<SellerLadderAmountBean> ladderAmountList) {
        this.ladderAmountList = ladderAmountList;
    }

    public Integer getLeastNum() {
        return leastNum;
    }

    public void setLeastNum(Integer leastNum) {
        this.leastNum = leastNum;
    }


}
