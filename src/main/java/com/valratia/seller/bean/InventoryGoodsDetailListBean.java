/*
 * Holds one row of a goods stock history list: document numbers, the change made, cost and money
 * values, the resulting store and overall stock, the operator and time, plus a local expand flag.
 * It is not Serializable and has no annotations, so field names double as payload keys for any
 * name-based mapper.
 */
package com.valratia.seller.bean;

import java.math.BigDecimal;

/**
 * 库存货品详情的列表
 */
public class InventoryGoodsDetailListBean {

    /**
     * no : 单据编号
     * relationNo : 关联编号
     * tradeType : tradeType
     * updateCnt : 操作数
     * costPrice : 成本价
     * storeName : 仓库名字
     * storeFinallyCnt : 更新后的仓库库存
     * finallyCnt : 当前库存
     * cntTotalMoney : 库存金额
     * userId : 用户ID
     * userName : 用户名字
     * unitHistoryId : 出库流水id
     * createTime : 操作时间yyyy-MM-dd HH:mm:ss
     */

    private String no;
    private String relationNo;
    private String tradeType;
    /**
     * updateCnt, costPrice and cntTotalMoney are Strings, while the two stock totals below are
     * BigDecimal. Arithmetic on these three needs parsing first, for example new
     * BigDecimal(updateCnt), which throws NumberFormatException on non-numeric text.
     */
    private String updateCnt;
    private String costPrice;
    private String storeName;
    private BigDecimal storeFinallyCnt;
    private BigDecimal finallyCnt;
    private String cntTotalMoney;
    private Integer userId;
    private String userName;
    private Integer unitHistoryId;
    /**
     * createTime stays as text. Its documented format is fixed width and runs from year down to
     * second, so String.compareTo orders two values by time without parsing.
     */
    private String createTime;
    /**
     * isExpand is not part of the documented payload and, being a primitive boolean, starts false.
     * The getter isExpand and setter setExpand form the JavaBean property named expand.
     */
    private boolean isExpand;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getRelationNo() {
        return relationNo;
    }

    public void setRelationNo(String relationNo) {
        this.relationNo = relationNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getUpdateCnt() {
        return updateCnt;
    }

    public void setUpdateCnt(String updateCnt) {
        this.updateCnt = updateCnt;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public BigDecimal getStoreFinallyCnt() {
        return storeFinallyCnt;
    }

    public void setStoreFinallyCnt(BigDecimal storeFinallyCnt) {
        this.storeFinallyCnt = storeFinallyCnt;
    }

    public BigDecimal getFinallyCnt() {
        return finallyCnt;
    }

    public void setFinallyCnt(BigDecimal finallyCnt) {
        this.finallyCnt = finallyCnt;
    }

    public String getCntTotalMoney() {
        return cntTotalMoney;
    }

    public void setCntTotalMoney(String cntTotalMoney) {
        this.cntTotalMoney = cntTotalMoney;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getUnitHistoryId() {
        return unitHistoryId;
    }

    public void setUnitHistoryId(Integer unitHistoryId) {
        this.unitHistoryId = unitHistoryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
