/*
 * Carries one maintenance order as a header plus its goods lines. The header holds the people
 * involved, member contact, status codes, times kept as plain strings, delivery details, money
 * figures and the settlement account. goodsList holds goodsBean lines, and each line can carry up
 * to three lists of MaintainGoodsBean for related goods. relevanceGoodsBean is a separate flat
 * record with num, price and slaveCost fields but no null defaults. Nothing computes totals: every
 * money field holds only what a setter stored, and only goodsBean's getArtificialCost and
 * getSlaveTotalMoney replace null with zero.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Java serialization walks goodsList and each line's MaintainGoodsBean lists, all of Serializable
 * classes, so a whole order can be written as one object graph as long as the list implementations
 * and the Image elements inside them are serializable too.
 */
public class MaintainOrderDetailBean implements Serializable {
    private Integer maintainOrderId;
    private String no;
    private Integer userId;
    private String userName;
    /**
     * Times in this class are Strings that are never parsed here, so their format is whatever the
     * setter received and no ordering between them is checked.
     */
    private String createTime;
    private Integer memberId;
    private String memberMobile;
    private String memberName;
    private Integer receiverUserId;
    private String receiverUserName;
    /**
     * An Integer while the other money fields are BigDecimal; nothing in this class relates it to
     * shouldReceiveMoney or interprets its value.
     */
    private Integer needReceiveMoney;
    private String submitTime; // 申请时间
    /**
     * Order-level code with no interpretation in this class; each goodsBean line has its own
     * separate status.
     */
    private Integer status;
    private String predictCompleteTime;
    private String completeTime;
    private String deliverType; // 送货方式
    private String address; // 详细地址
    private String deliverTime; // 送货时间
    /**
     * These three amounts are independent fields: shouldReceiveMoney is not derived from
     * deductMoney here, and each getter returns null when unset, so callers doing arithmetic must
     * handle null.
     */
    private BigDecimal deductMoney; // 抵扣金额
    private BigDecimal shouldReceiveMoney; // 应收金额
    private BigDecimal receiveMoney; // 收款金额
    private Integer gatheringStatus;
    private String gatheringTime; // 收款时间
    private Integer clearingModes; // 结算方式
    /**
     * Set separately from clearingModes; nothing here keeps the two consistent.
     */
    private String mode;
    /**
     * accountId and accountNumber are stored independently, with no lookup linking them.
     */
    private Integer accountId; // 银行卡ID
    private String accountNumber;
    /**
     * Stored as given; nothing here derives it from any money field.
     */
    private String chineseMoney;

    /**
     * Null until set; getGoodsList returns this same list reference, so changes made through it
     * change the order.
     */
    private List<goodsBean> goodsList;

    public Integer getMaintainOrderId() {
        return maintainOrderId;
    }

    public void setMaintainOrderId(Integer maintainOrderId) {
        this.maintainOrderId = maintainOrderId;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Integer getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(Integer receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public String getReceiverUserName() {
        return receiverUserName;
    }

    public void setReceiverUserName(String receiverUserName) {
        this.receiverUserName = receiverUserName;
    }

    public Integer getNeedReceiveMoney() {
        return needReceiveMoney;
    }

    public void setNeedReceiveMoney(Integer needReceiveMoney) {
        this.needReceiveMoney = needReceiveMoney;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPredictCompleteTime() {
        return predictCompleteTime;
    }

    public void setPredictCompleteTime(String predictCompleteTime) {
        this.predictCompleteTime = predictCompleteTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getGatheringTime() {
        return gatheringTime;
    }

    public void setGatheringTime(String gatheringTime) {
        this.gatheringTime = gatheringTime;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getClearingModes() {
        return clearingModes;
    }

    public void setClearingModes(Integer clearingModes) {
        this.clearingModes = clearingModes;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public Integer getGatheringStatus() {
        return gatheringStatus;
    }

    public void setGatheringStatus(Integer gatheringStatus) {
        this.gatheringStatus = gatheringStatus;
    }

    public BigDecimal getDeductMoney() {
        return deductMoney;
    }

    public void setDeductMoney(BigDecimal deductMoney) {
        this.deductMoney = deductMoney;
    }

    public BigDecimal getReceiveMoney() {
        return receiveMoney;
    }

    public void setReceiveMoney(BigDecimal receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public BigDecimal getShouldReceiveMoney() {
        return shouldReceiveMoney;
    }

    public void setShouldReceiveMoney(BigDecimal shouldReceiveMoney) {
        this.shouldReceiveMoney = shouldReceiveMoney;
    }

    public String getChineseMoney() {
        return chineseMoney;
    }

    public void setChineseMoney(String chineseMoney) {
        this.chineseMoney = chineseMoney;
    }

    public List<MaintainOrderDetailBean.goodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MaintainOrderDetailBean.goodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Static nested, so a line holds no hidden reference to an enclosing order and can be
     * serialized or passed on by itself.
     */
    public static class goodsBean implements Serializable {
        /**
         * Stored as given; nothing here assigns row numbers or keeps them unique within goodsList.
         */
        private Integer rowNo;
        private String goodsName;
        private String shopSkuName;
        private String brandName;
        private String barcode; // 商品条形码
        private Integer goodsId; // 商品ID
        private Integer shopGoodsSkuId;  // 商品规格ID
        private Integer barcodeId; // 单位条形码ID
        private String orderType;
        private String orderNo;
        private Integer orderId;

        /**
         * Set separately from maintainUserId; nothing here checks that the name matches the id.
         */
        private String maintainUserName;

        /**
         * 添加/修改 故障商品参数
         */
        private Integer maintainOrderDetailId;
        private String malfunctionDesc;
        private String malfunctionPicIds;
        /**
         * A List of Strings here, whereas MaintainGoodsBean keeps a List of Image; moving pictures
         * between the two types needs a conversion in each direction.
         */
        private List<String> malfunctionPics;

        // 维修信息
        private Integer maintainUserId;
        private String maintainDesc;
        private BigDecimal artificialCost;
        /**
         * A stored figure only: it is not summed from slaveList or the other two lists, so it can
         * differ from their getSlaveCost totals unless the caller keeps them in step.
         */
        private BigDecimal slaveTotalMoney;

        // 关联商品
        private List<MaintainGoodsBean> slaveList;

        /**
         * Line-level code, separate from the order header's status.
         */
        private Integer status;

        /**
         * A list separate from slaveList and noRelevancySlaveList; nothing here splits slaveList
         * into these two or stops an item from appearing in more than one list.
         */
        private List<MaintainGoodsBean> relevancySlaveList;

        private List<MaintainGoodsBean> noRelevancySlaveList;

        public Integer getMaintainOrderDetailId() {
            return maintainOrderDetailId;
        }

        public void setMaintainOrderDetailId(Integer maintainOrderDetailId) {
            this.maintainOrderDetailId = maintainOrderDetailId;
        }

        public Integer getRowNo() {
            return rowNo;
        }

        public void setRowNo(Integer rowNo) {
            this.rowNo = rowNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getShopSkuName() {
            return shopSkuName;
        }

        public void setShopSkuName(String shopSkuName) {
            this.shopSkuName = shopSkuName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public Integer getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Integer goodsId) {
            this.goodsId = goodsId;
        }

        public Integer getShopGoodsSkuId() {
            return shopGoodsSkuId;
        }

        public void setShopGoodsSkuId(Integer shopGoodsSkuId) {
            this.shopGoodsSkuId = shopGoodsSkuId;
        }

        public Integer getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(Integer barcodeId) {
            this.barcodeId = barcodeId;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        public String getMalfunctionDesc() {
            return malfunctionDesc;
        }

        public void setMalfunctionDesc(String malfunctionDesc) {
            this.malfunctionDesc = malfunctionDesc;
        }

        public String getMalfunctionPicIds() {
            return malfunctionPicIds;
        }

        public void setMalfunctionPicIds(String malfunctionPicIds) {
            this.malfunctionPicIds = malfunctionPicIds;
        }

        public List<String> getMalfunctionPics() {
            return malfunctionPics;
        }

        public void setMalfunctionPics(List<String> malfunctionPics) {
            this.malfunctionPics = malfunctionPics;
        }

        public Integer getMaintainUserId() {
            return maintainUserId;
        }

        public void setMaintainUserId(Integer maintainUserId) {
            this.maintainUserId = maintainUserId;
        }

        public String getMaintainUserName() {
            return maintainUserName;
        }

        public void setMaintainUserName(String maintainUserName) {
            this.maintainUserName = maintainUserName;
        }

        public String getMaintainDesc() {
            return maintainDesc;
        }

        public void setMaintainDesc(String maintainDesc) {
            this.maintainDesc = maintainDesc;
        }

        public BigDecimal getArtificialCost() {
            // Null reads as 0, so a line total can be formed from getArtificialCost and
            // getSlaveTotalMoney without null checks: cost 30 with an unset slave total gives 30 +
            // 0 = 30.
            return artificialCost == null ? BigDecimal.valueOf(0) : artificialCost;
        }

        public void setArtificialCost(BigDecimal artificialCost) {
            this.artificialCost = artificialCost;
        }

        public BigDecimal getSlaveTotalMoney() {
            // Same null-to-zero rule as getArtificialCost.
            return slaveTotalMoney == null ? BigDecimal.valueOf(0) : slaveTotalMoney;
        }

        public void setSlaveTotalMoney(BigDecimal slaveTotalMoney) {
            this.slaveTotalMoney = slaveTotalMoney;
        }

        /**
         * Returns the stored reference or null; the three slave-list getters have no empty-list
         * default.
         */
        public List<MaintainGoodsBean> getSlaveList() {
            return slaveList;
        }

        public void setSlaveList(List<MaintainGoodsBean> slaveList) {
            this.slaveList = slaveList;
        }

        public List<MaintainGoodsBean> getRelevancySlaveList() {
            return relevancySlaveList;
        }

        public void setRelevancySlaveList(List<MaintainGoodsBean> relevancySlaveList) {
            this.relevancySlaveList = relevancySlaveList;
        }

        public List<MaintainGoodsBean> getNoRelevancySlaveList() {
            return noRelevancySlaveList;
        }

        public void setNoRelevancySlaveList(List<MaintainGoodsBean> noRelevancySlaveList) {
            this.noRelevancySlaveList = noRelevancySlaveList;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }

    /**
     * A flat record with the num, price and slaveCost fields found in MaintainGoodsBean, but its
     * getters have no defaults: getNum returns null where MaintainGoodsBean.getNum returns 1, and
     * getPrice and getSlaveCost return null where that class returns 0. No field of the order or
     * its lines holds this type.
     */
    public static class relevanceGoodsBean implements Serializable {
        private String goodsName;
        private String shopSkuName;
        private String brandName;

        private BigDecimal num;
        private BigDecimal price;
        /**
         * Not computed from num and price here; it keeps whatever value was set.
         */
        private BigDecimal slaveCost;
        private Integer slaveType;
        private String unitName;
        private String picUrl;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getShopSkuName() {
            return shopSkuName;
        }

        public void setShopSkuName(String shopSkuName) {
            this.shopSkuName = shopSkuName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public BigDecimal getNum() {
            // Returns null when unset, so a caller multiplying num by price must handle null
            // first.
            return num;
        }

        public void setNum(BigDecimal num) {
            this.num = num;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public BigDecimal getSlaveCost() {
            return slaveCost;
        }

        public void setSlaveCost(BigDecimal slaveCost) {
            this.slaveCost = slaveCost;
        }

        public Integer getSlaveType() {
            return slaveType;
        }

        public void setSlaveType(Integer slaveType) {
            this.slaveType = slaveType;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
