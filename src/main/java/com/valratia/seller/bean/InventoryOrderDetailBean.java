/*
 * Describes one order: its number, title, status, type, remark, creator, several times kept as
 * text, and a list of SKU lines of type SellerInventorySelectGoodsBean. Every field except id is
 * read-only.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class InventoryOrderDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String blitemTime;

    private String completeTime;

    private String createTime;

    private String creatorName;

    /**
     * id is the only field with a setter, so an instance built in code can carry an id while every
     * other field stays null.
     */
    private Long id;

    private String no;

    private String remark;

    /**
     * This list is null, not empty, when no lines are supplied, so check it before iterating.
     */
    private List<SellerInventorySelectGoodsBean> skuInfos;

    private String status;

    private String title;

    /**
     * type is an Integer while status is a String, so compare each one with a value of the
     * matching type.
     */
    private Integer type;

    public String getBlitemTime() {
        return blitemTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public String getRemark() {
        return remark;
    }

    public List<SellerInventorySelectGoodsBean> getSkuInfos() {
        return skuInfos;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }
}
