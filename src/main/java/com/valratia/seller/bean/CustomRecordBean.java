/*
 * Describes one goods transaction record: the goods, its SKU, unit and barcode, the document and
 * order it belongs to, and its quantity and amounts, plus a selection flag. The class declares no
 * serialVersionUID and no @SerializedName. Its field names are therefore the property names, and
 * its Java serialization id is computed from the class shape, so any field edit changes that id.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class CustomRecordBean implements Serializable{
	private String goodsName; //"商品名称",
	private Integer goodsId; //商品ID
	private String picUrl; //商品图片
	private String  goodsSkuName;//商品规格名
	private Integer shopSkuId;//店铺skuId
	private String  picIds ;//商品图片ID
	private String goodsUnit;//商品单位
	private String documentNo ;//单据编号
	private String tradeTime ;// 交易时间
	/**
	 * The trade type code and tradeTypeDesc are separate fields, and nothing here keeps the
	 * description in step with the code.
	 */
	private String tradeType ;// 交易类型编码
	/**
	 * The quantity is a BigDecimal, so fractional quantities keep exact precision. The money
	 * fields below are Strings and must be parsed before any arithmetic.
	 */
	private BigDecimal salesQuantity ;//交易数量
	/**
	 * The deal amount is kept as text, as are both retail prices. The bean does no formatting or
	 * parsing of them.
	 */
	private String  dealAmount;//成交金额
	private String  brandName;//品牌名
	private String suggestedRetailPrice; //建议零售价
	private String actualRetailPrice;//实际零售价
	private String tradeTypeDesc;//交易类型描述
	private String barcode;//条形码
	/**
	 * barcodeId and barcode are set independently, and no check links one to the other.
	 */
	private Integer barcodeId;//条形码ID
	private Integer orderId;//订单ID
	private Integer unitHistoryId;//单位历史ID
	/**
	 * A primitive boolean, unlike the boxed fields, so it reads false until set and is never null.
	 */
	private boolean isSelect;

	/**
	 * The ratio is kept as a BigDecimal beside unitName and unitHistoryId. The bean applies no
	 * conversion to salesQuantity itself.
	 */
	private BigDecimal basicUnitRatio;//基本单位换算比例

	private String unitName;//单位名称


	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Integer  getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getGoodsSkuName() {
		return goodsSkuName;
	}

	public void setGoodsSkuName(String goodsSkuName) {
		this.goodsSkuName = goodsSkuName;
	}

	public Integer getShopSkuId() {
		return shopSkuId;
	}

	public void setShopSkuId(Integer shopSkuId) {
		this.shopSkuId = shopSkuId;
	}

	public String getPicIds() {
		return picIds;
	}

	public void setPicIds(String picIds) {
		this.picIds = picIds;
	}

	public String getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public String getDocumentNo() {
		return documentNo;
	}

	public void setDocumentNo(String documentNo) {
		this.documentNo = documentNo;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public BigDecimal getSalesQuantity() {
		return salesQuantity;
	}

	public void setSalesQuantity(BigDecimal salesQuantity) {
		this.salesQuantity = salesQuantity;
	}

	public String getDealAmount() {
		return dealAmount;
	}

	public void setDealAmount(String dealAmount) {
		this.dealAmount = dealAmount;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getSuggestedRetailPrice() {
		return suggestedRetailPrice;
	}

	public void setSuggestedRetailPrice(String suggestedRetailPrice) {
		this.suggestedRetailPrice = suggestedRetailPrice;
	}

	public String getActualRetailPrice() {
		return actualRetailPrice;
	}

	public void setActualRetailPrice(String actualRetailPrice) {
		this.actualRetailPrice = actualRetailPrice;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getUnitHistoryId() {
		return unitHistoryId;
	}

	public void setUnitHistoryId(Integer unitHistoryId) {
		this.unitHistoryId = unitHistoryId;
	}

	public BigDecimal getBasicUnitRatio() {
		return basicUnitRatio;
	}

	public void setBasicUnitRatio(BigDecimal basicUnitRatio) {
		this.basicUnitRatio = basicUnitRatio;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getTradeTypeDesc() {
		return tradeTypeDesc;
	}

	public void setTradeTypeDesc(String tradeTypeDesc) {
		this.tradeTypeDesc = tradeTypeDesc;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public Integer getBarcodeId() {
		return barcodeId;
	}

	public void setBarcodeId(Integer barcodeId) {
		this.barcodeId = barcodeId;
	}

	/**
	 * The getter is named isSelect and the setter setSelect, so bean tooling sees a property
	 * called select, not isSelect.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
