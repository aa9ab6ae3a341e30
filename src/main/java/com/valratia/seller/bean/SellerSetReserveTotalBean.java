/*
 * Carries one goods item's count and SKU data for a supId: goodsId, cnt, ifSku and a list of
 * SellerSupSkuBean entries. Nothing here ties ifSku to whether detailSupSkuList is filled, so
 * callers keep the two consistent. The accessors only store and return fields.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerSetReserveTotalBean implements Serializable {

    private static final long serialVersionUID = -4445928668220516657L;
    /**
     * An Integer here, while the other beans in this package hold supId as Long, so copying
     * between them needs a null check and an explicit conversion such as longValue().
     */
    @SerializedName("supId")
    private Integer supId;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("cnt")
    private Integer cnt;
    @SerializedName("ifSku")
    private Integer ifSku;

    /**
     * The setter stores the given list reference, and the field stays null until it is set or
     * present in the JSON.
     */
    @SerializedName("detailSupSkuList")
    private List<SellerSupSkuBean> detailSupSkuList;

    public Integer getIfSku() {
        return ifSku;
    }

    public void setIfSku(Integer ifSku) {
        this.ifSku = ifSku;
    }

    public Integer getSupId() {
        return supId;
    }

    public void setSupId(Integer supId) {
        this.supId = supId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public List<SellerSupSkuBean> getDetailSupSkuList() {
        return detailSupSkuList;
    }

    public void setDetailSupSkuList(List<SellerSupSkuBean> detailSupSkuList) {
        this.detailSupSkuList = detailSupSkuList;
    }
}
