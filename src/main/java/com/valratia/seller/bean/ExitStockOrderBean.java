/*
 * Summarises one stock-out order for a list: its time, order number, operator, client, quantity
 * and total money. The class is not Serializable and has no @SerializedName, so any name-based
 * mapping uses the field names as they stand.
 */
package com.valratia.seller.bean;

import java.math.BigDecimal;

//出库单
public class ExitStockOrderBean {

    //出库时间
    private String createTime;
    //出库单号
    private String no;
    //操作人姓名
    private String creatorName;
    //客户名
    private String clientName;
    //出库数量
    private BigDecimal outNum;
    //总货款
    private BigDecimal totalMoney;


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * Quantity and total are BigDecimal for exact decimal values, while createTime stays a string
     * and is not parsed.
     */
    public BigDecimal getOutNum() {
        return outNum;
    }

    public void setOutNum(BigDecimal outNum) {
        this.outNum = outNum;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }
}
