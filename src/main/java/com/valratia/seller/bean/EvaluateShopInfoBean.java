/*
 * Summarises a shop's evaluations as read by Gson from the listed keys. It holds a shop id, three
 * star ratings as Double, and four review counts split by content filter. It only stores these
 * values.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvaluateShopInfoBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable across compatible class changes.
	 */
	private static final long serialVersionUID = 6760522300776746796L;
	/**
	 * 店铺Id
	 */
	@SerializedName("shopId")
	private Integer shopId;
	/**
	 * 综合星级
	 */
	@SerializedName("integratedStar")
	private Double integratedStar;

	/**
	 * 物流配送星级
	 */
	@SerializedName("deliverySpeedStar")
	private Double deliverySpeedStar;

	/**
	 * 售后服务星级
	 */
	@SerializedName("afterSaleStar")
	private Double afterSaleStar;

	/**
	 * 已填写评价内容数量
	 */
	@SerializedName("totalHaveContent")
	private Integer totalHaveContent;

	/**
	 * 无评价内容数量
	 */
	@SerializedName("totalNoContent")
	private Integer totalNoContent;

	/**
	 * 有晒图数量
	 */
	@SerializedName("totalPicUrl")
	private Integer totalPicUrl;

	/**
	 * 全部评价数量
	 */
	@SerializedName("totalEvaluate")
	private Integer totalEvaluate;


	/**
	 * shopId is an Integer here but a Long in EvaluateShopScoreBean, so comparing the two needs a
	 * conversion.
	 */
	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	/**
	 * The overall star is stored as received. It is not averaged here from the delivery and
	 * after-sale stars.
	 */
	public Double getIntegratedStar() {
		return integratedStar;
	}

	public void setIntegratedStar(Double integratedStar) {
		this.integratedStar = integratedStar;
	}

	public Double getDeliverySpeedStar() {
		return deliverySpeedStar;
	}

	public void setDeliverySpeedStar(Double deliverySpeedStar) {
		this.deliverySpeedStar = deliverySpeedStar;
	}

	public Double getAfterSaleStar() {
		return afterSaleStar;
	}

	public void setAfterSaleStar(Double afterSaleStar) {
		this.afterSaleStar = afterSaleStar;
	}

	/**
	 * The counts are boxed Integers, null when their keys are absent, so unboxing them needs a
	 * check.
	 */
	public Integer getTotalHaveContent() {
		return totalHaveContent;
	}

	public void setTotalHaveContent(Integer totalHaveContent) {
		this.totalHaveContent = totalHaveContent;
	}

	public Integer getTotalNoContent() {
		return totalNoContent;
	}

	public void setTotalNoContent(Integer totalNoContent) {
		this.totalNoContent = totalNoContent;
	}

	public Integer getTotalPicUrl() {
		return totalPicUrl;
	}

	public void setTotalPicUrl(Integer totalPicUrl) {
		this.totalPicUrl = totalPicUrl;
	}

	/**
	 * The total is stored as received. Nothing here checks it against the three filter counts
	 * above.
	 */
	public Integer getTotalEvaluate() {
		return totalEvaluate;
	}

	public void setTotalEvaluate(Integer totalEvaluate) {
		this.totalEvaluate = totalEvaluate;
	}
}
