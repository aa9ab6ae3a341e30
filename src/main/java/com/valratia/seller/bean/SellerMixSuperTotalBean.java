/*
 * Describes one supplier's mixed offer: margin, purchase limit, supplier and activity identity,
 * activity and reserve price ranges, savings, a count of other goods and a list of
 * SellerMixSuperBean detail rows. Each field maps to the JSON key in its @SerializedName and is
 * read and written only through plain accessors. Nothing here checks that a minimum is not above
 * its maximum or derives saveMoney from the prices. All fields are boxed and stay null when the
 * key is missing.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

// 混合供应商bean
public class SellerMixSuperTotalBean implements Serializable {


	/**
	 * Java serialization checks this value on read, so changing it breaks loading of previously
	 * serialized instances.
	 */
	private static final long serialVersionUID = 1119442892041785449L;

	@SerializedName("percent")
	private Double percent;                        //毛利率
	@SerializedName("restrictCnt")
	private Integer restrictCnt;                //限购数量
	@SerializedName("supId")
	private Long supId;                            //供应商ID
	@SerializedName("supName")
	private String supName;                        //供应商名称
	@SerializedName("activityId")
	private Long activityId;                       // 活动ID
	@SerializedName("activityName")
	private String activityName;                    // 活动名称
	/**
	 * The codes in the comment are not enforced; any other Integer, or null, is stored as given.
	 */
	@SerializedName("activityNum")
	private Integer activityNum;                    // 1 省钱购，2 首单，3 拼团，4 新人包！
	/**
	 * Each min/max pair is set independently, so a range may arrive with only one end or with the
	 * ends reversed.
	 */
	@SerializedName("minActivityPrice")
	private Double minActivityPrice;                // 活动价格范围最小值
	@SerializedName("maxActivityPrice")
	private Double maxActivityPrice;                // 活动价格范围最大值
	@SerializedName("minReservePrice")
	private Double minReservePrice;                // 单价范围最小值
	@SerializedName("maxReservePrice")
	private Double maxReservePrice;                // 单价范围最大值
	@SerializedName("saveMoney")
	private Double saveMoney;                        // 省钱
	@SerializedName("otherGoodsNum")
	private Integer otherGoodsNum;                // 其他数量
	/**
	 * Detail rows are held by reference; Java serialization needs each SellerMixSuperBean to be
	 * serializable too.
	 */
	@SerializedName("goodsDetails")
	private List<SellerMixSuperBean> goodsDetails;
	/**
	 * Integer here, while SellerOrderGoodsBean maps the same key to a Boolean, so the two values
	 * are not interchangeable without conversion.
	 */
	@SerializedName("bothCoupon")
	private Integer bothCoupon;


	public String getSupName() {
		return supName;
	}
	public void setSupName(String supName) {
		this.supName = supName;
	}
	public Long getActivityId() {
		return activityId;
	}
	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}
	public Long getSupId() {
		return supId;
	}
	public void setSupId(Long supId) {
		this.supId = supId;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public Integer getActivityNum() {
		return activityNum;
	}
	public void setActivityNum(Integer activityNum) {
		this.activityNum = activityNum;
	}
	public Double getMinActivityPrice() {
		return minActivityPrice;
	}
	public void setMinActivityPrice(Double minActivityPrice) {
		this.minActivityPrice = minActivityPrice;
	}
	public Double getMaxActivityPrice() {
		return maxActivityPrice;
	}
	public void setMaxActivityPrice(Double maxActivityPrice) {
		this.maxActivityPrice = maxActivityPrice;
	}
	public Double getMinReservePrice() {
		return minReservePrice;
	}
	public void setMinReservePrice(Double minReservePrice) {
		this.minReservePrice = minReservePrice;
	}
	public Double getMaxReservePrice() {
		return maxReservePrice;
	}
	public void setMaxReservePrice(Double maxReservePrice) {
		this.maxReservePrice = maxReservePrice;
	}
	public Double getSaveMoney() {
		return saveMoney;
	}
	public void setSaveMoney(Double saveMoney) {
		this.saveMoney = saveMoney;
	}
	public Integer getOtherGoodsNum() {
		return otherGoodsNum;
	}
	public void setOtherGoodsNum(Integer otherGoodsNum) {
		this.otherGoodsNum = otherGoodsNum;
	}
	public List<SellerMixSuperBean> getGoodsDetails() {
		return goodsDetails;
	}
	public void setGoodsDetails(List<SellerMixSuperBean> goodsDetails) {
		this.goodsDetails = goodsDetails;
	}
	public Integer getBothCoupon() {
		return bothCoupon;
	}
	public void setBothCoupon(Integer bothCoupon) {
		this.bothCoupon = bothCoupon;
	}
	public Double getPercent() {
		return percent;
	}
	public void setPercent(Double percent) {
		this.percent = percent;
	}
	public Integer getRestrictCnt() {
		return restrictCnt;
	}
	public void setRestrictCnt(Integer restrictCnt) {
		this.restrictCnt = restrictCnt;
	}


}
