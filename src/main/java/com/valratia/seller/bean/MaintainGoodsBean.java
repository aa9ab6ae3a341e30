/*
 * Holds one goods line of a maintenance record: product identity, unit and barcode, the order it
 * came from, the reported fault, repair details, and a list of related goods of this same type.
 * Nothing is computed here; callers fill the fields through setters and read them back through
 * getters. Several BigDecimal getters replace an unset field with a default (zero, or one for
 * num), so arithmetic on their results never meets null. The setters and Java serialization still
 * keep the raw value, null included.
 */
package com.valratia.seller.bean;

import com.valratia.view.photopickup.Image;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Java serialization of an instance also writes malfunctionPics and slaveList with their elements,
 * so every Image placed in malfunctionPics must itself be serializable for writing to succeed.
 */
public class MaintainGoodsBean implements Serializable {
    private String goodsName;
    private String shopSkuName;
    private String brandName;
    private String barcode; // 商品条形码
    private Integer goodsId; // 商品ID
    private Integer shopGoodsSkuId;  // 商品规格ID
    private Integer barcodeId; // 单位条形码ID
    private String unitName;
    private BigDecimal cnt; // 单位包含数量
    private String picUrl; // 商品图片地址
    private String orderType;
    private String orderNo;
    private Integer orderId;

    /**
     * Read through getCurrentCnt, which yields zero while this field is unset.
     */
    private BigDecimal currentCnt;

    /**
     * 添加/修改 故障商品参数
     */
    private Integer maintainOrderDetailId;
    private String malfunctionDesc;
    private String malfunctionPicIds;
    /**
     * Kept apart from the String malfunctionPicIds; nothing in this class keeps the two in step.
     */
    private List<Image> malfunctionPics;

    // 维修信息
    private Integer maintainUserId;
    private String maintainUserName;
    private String maintainDesc;
    private BigDecimal artificialCost;

    // 关联商品
    private List<MaintainGoodsBean> slaveList;

    private Integer maintainOrderDetailSlaveId;

    private Integer storeId;

    private Integer slaveType;

    // 包多少个，未设置时为1
    private BigDecimal num;

    // 绑定商品价格
    private BigDecimal price;

    // 总价
    private BigDecimal slaveCost;

    /**
     * Leaves every field null, so getNum reports 1 and the other defaulting getters report 0 until
     * a setter runs.
     */
    public MaintainGoodsBean() {

    }

    /**
     * Stores num as given, and a null argument still makes getNum return 1. Example: new
     * MaintainGoodsBean(BigDecimal.valueOf(3)) gives getNum 3 while getPrice stays 0.
     */
    public MaintainGoodsBean(BigDecimal num) {
        this.num = num;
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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public BigDecimal getCnt() {
        // A null cnt reads as 0, so through this getter a caller cannot tell an unset count from
        // an explicit zero.
        return cnt == null ? BigDecimal.valueOf(0) : cnt;
    }

    public void setCnt(BigDecimal cnt) {
        this.cnt = cnt;
    }

    public BigDecimal getCurrentCnt() {
        // Same null-to-zero rule as getCnt.
        return currentCnt == null ? BigDecimal.valueOf(0) : currentCnt;
    }

    public void setCurrentCnt(BigDecimal currentCnt) {
        this.currentCnt = currentCnt;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getMaintainOrderDetailId() {
        return maintainOrderDetailId;
    }

    public void setMaintainOrderDetailId(Integer maintainOrderDetailId) {
        this.maintainOrderDetailId = maintainOrderDetailId;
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

    public List<Image> getMalfunctionPics() {
        return malfunctionPics;
    }

    public void setMalfunctionPics(List<Image> malfunctionPics) {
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
        // An unset cost reads as 0, so sums such as artificial cost plus slave cost can be formed
        // without null checks.
        return artificialCost == null ? BigDecimal.valueOf(0) : artificialCost;
    }

    public void setArtificialCost(BigDecimal artificialCost) {
        this.artificialCost = artificialCost;
    }

    public List<MaintainGoodsBean> getSlaveList() {
        // Returns the stored list reference itself, or null; unlike the numeric getters there is
        // no empty default.
        return slaveList;
    }

    public void setSlaveList(List<MaintainGoodsBean> slaveList) {
        this.slaveList = slaveList;
    }

    public Integer getMaintainOrderDetailSlaveId() {
        return maintainOrderDetailSlaveId;
    }

    public void setMaintainOrderDetailSlaveId(Integer maintainOrderDetailSlaveId) {
        this.maintainOrderDetailSlaveId = maintainOrderDetailSlaveId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public Integer getSlaveType() {
        return slaveType;
    }

    public void setSlaveType(Integer slaveType) {
        this.slaveType = slaveType;
    }

    public BigDecimal getNum() {
        // Defaults to 1, not 0, so an unset pack count multiplies as a single unit: price 4.50
        // with num unset gives getPrice().multiply(getNum()) = 4.50.
        return num == null ? BigDecimal.valueOf(1) : num;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public BigDecimal getPrice() {
        // An unset price reads as 0.
        return price == null ? BigDecimal.valueOf(0) : price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getSlaveCost() {
        // Returns the stored total, or 0 when unset; it is not derived from num and price here, so
        // changing those leaves this value unchanged.
        return slaveCost == null ? BigDecimal.valueOf(0) : slaveCost;
    }

    public void setSlaveCost(BigDecimal slaveCost) {
        this.slaveCost = slaveCost;
    }
}
