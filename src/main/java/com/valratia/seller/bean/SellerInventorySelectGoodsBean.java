/*
 * Holds one goods/SKU row for a goods-selection screen: ids, names, barcode, unit, stock counts,
 * several prices and a list of per-store stock distributions. Fields tagged with @SerializedName
 * map to the JSON key named in the annotation, while mCostPrice, isChoose, selectStore,
 * shopSkuOldCnt and shopSkuCnt carry no annotation. Every method is a plain getter or setter, so
 * nothing here derives, checks or reconciles values. Boxed fields stay null when Gson finds no
 * matching key, so callers must null-check before unboxing.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

// 选择商品接口信息bean
public class SellerInventorySelectGoodsBean implements Serializable{

    /**
     * Java serialization compares this value when reading an instance back, so changing it makes
     * previously serialized copies fail to load.
     */
    private static final long serialVersionUID = -6474842908519130262L;

    @SerializedName("goodsId")
    private Long goodsId;				// 商品id
    @SerializedName("goodsName")
    private String goodsName;			// 商品名称
    @SerializedName("shopSkuId")
    private Long shopSkuId;				// 商家skuId
    /**
     * Kept as a String, unlike the numeric count fields below, so it is not usable in arithmetic
     * without parsing.
     */
    @SerializedName("cntType")
    private String cntType;				// 库存
    @SerializedName("shopSkuName")
    private String shopSkuName;			// 商家sku名称
    @SerializedName("brandName")
    private String brandName;			// 品牌名称
    @SerializedName("barcode")
    private String barcode;				// 条形码
    @SerializedName("barcodeId")
    private Long barcodeId;				// 条形码ID
    @SerializedName("unitName")
    private String unitName;			// 单位
    /**
     * Primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("flag")
    private boolean flag;				// 是否有图片
    /**
     * Boxed and unchecked; any integer code or null is stored as given.
     */
    @SerializedName("type")
    private Integer type;
    @SerializedName("price")
    private Double price;
    /**
     * occupyCnt, cnt and usableCnt are stored independently; nothing here keeps usableCnt equal to
     * cnt minus occupyCnt, so each must be set from its own source.
     */
    @SerializedName("occupyCnt")
    private Double occupyCnt;
    @SerializedName("cnt")
    private Double cnt;
    @SerializedName("usableCnt")
    private Double usableCnt;
    @SerializedName("reservePrice")
    private Double reservePrice;
    @SerializedName("costPrice")
    private Double costPrice;
    @SerializedName("costAvgPrice")
    private Double costAvgPrice;
    /**
     * Primitive double with no annotation, so an unset value reads as 0.0 and cannot be told apart
     * from a real zero price.
     */
    private double mCostPrice;          // 采购建议单价
    @SerializedName("cntTotalMoney")
    private Double cntTotalMoney;
    @SerializedName("salePrice")
    private Double salePrice;
    @SerializedName("lastCostPrice")
    private Double lastCostPrice;
    /**
     * Not annotated and primitive, so it starts false; it is read through isChoose() and written
     * through setChoose().
     */
    private boolean isChoose;           // 是否可以选择
    @SerializedName("remark")
    private String remark;
    /**
     * cntTop and cntDown are Integers while the stock counts above are Doubles, so comparing them
     * needs a conversion.
     */
    @SerializedName("cntTop")
    private Integer cntTop;
    @SerializedName("cntDown")
    private Integer cntDown;
    @SerializedName("picUrl")
    private String picUrl;		          // 商品图片logo
    /**
     * Null until set or parsed; the getter and setter pass the same list reference through without
     * copying it.
     */
    @SerializedName("distributions")
    private List<InventorySkuStoreDistribution> distributions;  // 商品库存分布
    /**
     * Held by reference; Java serialization of this bean also requires this object and each
     * distribution element to be serializable.
     */
    private InventorySkuStoreDistribution selectStore;  // 选中的库存分布
    /**
     * shopSkuOldCnt and shopSkuCnt are both left for callers to fill and compare; no method here
     * compares them or records a change.
     */
    private Double shopSkuOldCnt;           // 原先的库存
    private Double shopSkuCnt;          // 标记是否修改商品库存变化



    public String getPicUrl() {
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Double getCnt() {
        return cnt;
    }
    public void setCnt(Double cnt) {
        this.cnt = cnt;
    }
    public Double getOccupyCnt() {
        return occupyCnt;
    }
    public void setOccupyCnt(Double occupyCnt) {
        this.occupyCnt = occupyCnt;
    }
    public Double getUsableCnt() {
        return usableCnt;
    }
    public void setUsableCnt(Double usableCnt) {
        this.usableCnt = usableCnt;
    }
    public List<InventorySkuStoreDistribution> getDistributions() {
        return distributions;
    }
    public void setDistributions(List<InventorySkuStoreDistribution> distributions) {
        this.distributions = distributions;
    }
    public Integer getCntDown() {
        return cntDown;
    }
    public void setCntDown(Integer cntDown) {
        this.cntDown = cntDown;
    }
    public Integer getCntTop() {
        return cntTop;
    }
    public void setCntTop(Integer cntTop) {
        this.cntTop = cntTop;
    }
    public Double getReservePrice() {
        return reservePrice;
    }
    public void setReservePrice(Double reservePrice) {
        this.reservePrice = reservePrice;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public Double getSalePrice() {
        return salePrice;
    }
    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Double getCostAvgPrice() {
        return costAvgPrice;
    }
    public void setCostAvgPrice(Double costAvgPrice) {
        this.costAvgPrice = costAvgPrice;
    }
    public Double getCostPrice() {
        return costPrice;
    }
    public void setCostPrice(Double costPrice) {
        this.costPrice = costPrice;
    }
    /**
     * Returns the primitive field, so it cannot yield null.
     */
    public double getmCostPrice() {
        return mCostPrice;
    }
    public void setmCostPrice(double mCostPrice) {
        this.mCostPrice = mCostPrice;
    }
    public Double getCntTotalMoney() {
        return cntTotalMoney;
    }
    public void setCntTotalMoney(Double cntTotalMoney) {
        this.cntTotalMoney = cntTotalMoney;
    }
    public Double getPrice() {
        return price;
    }
    public void setPrice(Double price) {
        this.price = price;
    }
    public Double getLastCostPrice() {
        return lastCostPrice;
    }
    public void setLastCostPrice(Double lastCostPrice) {
        this.lastCostPrice = lastCostPrice;
    }
    public Long getGoodsId() {
        return goodsId;
    }
    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }
    public String getGoodsName() {
        return goodsName;
    }
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    public Long getShopSkuId() {
        return shopSkuId;
    }
    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }
    public String getCntType() {
        return cntType;
    }
    public void setCntType(String cntType) {
        this.cntType = cntType;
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
    public Long getBarcodeId() {
        return barcodeId;
    }
    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }
    public String getUnitName() {
        return unitName;
    }
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isFlag() {
        return flag;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
    /**
     * Getter and setter drop the "is" prefix of the field name, so the bean property is named
     * "choose".
     */
    public boolean isChoose() {
        return isChoose;
    }
    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public InventorySkuStoreDistribution getSelectStore() {
        return selectStore;
    }

    public void setSelectStore(InventorySkuStoreDistribution selectStore) {
        this.selectStore = selectStore;
    }
    public Double getShopSkuOldCnt() {
        return shopSkuOldCnt;
    }
    public void setShopSkuOldCnt(Double shopSkuOldCnt) {
        this.shopSkuOldCnt = shopSkuOldCnt;
    }
    public Double getShopSkuCnt() {
        return shopSkuCnt;
    }
    public void setShopSkuCnt(Double shopSkuCnt) {
        this.shopSkuCnt = shopSkuCnt;
    }
}
