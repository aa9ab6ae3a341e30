/*
 * Holds one supply entry with its name, id, total stock, own stock, type, status and a new-goods
 * flag, as Gson reads them from the keys in each @SerializedName. Every field is boxed, so a
 * missing key leaves null and unboxing that field throws NullPointerException. The getters and
 * setters pass values through with no checks.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupChildEntity implements Serializable {
    private static final long serialVersionUID = 7865483706807425865L;
    //供货名称
    @SerializedName("supName")
    private String supName;
    //供货编码
    @SerializedName("supId")
    private Integer supId;
    //全部库存
    @SerializedName("sumCnt")
    private Integer sumCnt;
    //我的库存
    @SerializedName("haveCnt")
    private Integer haveCnt;
    //供货类型
    @SerializedName("type")
    private Boolean type;
    //供货状态
    @SerializedName("status")
    private String status;
    //是否新供货
    @SerializedName("newGoods")
    private Boolean newGoods;

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public Integer getSupId() {
        return supId;
    }

    public void setSupId(Integer supId) {
        this.supId = supId;
    }

    public Integer getSumCnt() {
        return sumCnt;
    }

    public void setSumCnt(Integer sumCnt) {
        this.sumCnt = sumCnt;
    }

    /**
     * Returned as received; nothing keeps haveCnt at or below sumCnt.
     */
    public Integer getHaveCnt() {
        return haveCnt;
    }

    public void setHaveCnt(Integer haveCnt) {
        this.haveCnt = haveCnt;
    }

    /**
     * A Boolean despite the name, so it has three states: true, false, or null when the key is
     * absent.
     */
    public Boolean getType() {
        return type;
    }

    public void setType(Boolean type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getNewGoods() {
        return newGoods;
    }

    public void setNewGoods(Boolean newGoods) {
        this.newGoods = newGoods;
    }
}
