/*
 * Holds one merchant evaluation: the overall, after-sale and delivery scores, with the shop,
 * order, receiver, member and evaluation ids it belongs to. Gson maps each field from its listed
 * JSON key, and the class only stores the values.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvaluateShopScoreBean implements Serializable {
	/**
	 * A fixed serialVersionUID. Changing it stops older serialized copies from being read back.
	 */
	private static final long serialVersionUID = -8220666243896178217L;

	/**
	 * 综合
	 */
	@SerializedName("integrated")
	private Double integrated;
	/**
	 * 店铺id
	 */
	@SerializedName("shopId")
	private Long shopId;
	/**
	 * 售后服务
	 */
	@SerializedName("afterSale")
	private Double afterSale;
	/**
	 * 物流配送
	 */
	@SerializedName("deliverySpeed")
	private Double deliverySpeed;
	/**
	 * 评价时间
	 */
	@SerializedName("evaluateTime")
	private String evaluateTime;

	/**
	 * 商家评价ID
	 */
	@SerializedName("evaluationMerchantId")
	private Integer evaluationMerchantId;

	/**
	 * 收货人名称
	 */
	@SerializedName("receiverName")
	private String receiverName;

	/**
	 * 订单号
	 */
	@SerializedName("orderNo")
	private String orderNo;


	/**
	 * memId
	 */
	@SerializedName("memberId")
	private Long memberId;

	/**
	 * Scores are Doubles that stay null when their key is absent. Nothing here limits their range.
	 */
	public Double getIntegrated() {
		return integrated;
	}

	public void setIntegrated(Double integrated) {
		this.integrated = integrated;
	}

	public Double getDeliverySpeed() {
		return deliverySpeed;
	}

	public void setDeliverySpeed(Double deliverySpeed) {
		this.deliverySpeed = deliverySpeed;
	}

	public Double getAfterSale() {
		return afterSale;
	}

	public void setAfterSale(Double afterSale) {
		this.afterSale = afterSale;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	/**
	 * The evaluation time is kept as the raw string and is not parsed into a date type.
	 */
	public String getEvaluateTime() {
		return evaluateTime;
	}

	public void setEvaluateTime(String evaluateTime) {
		this.evaluateTime = evaluateTime;
	}

	/**
	 * This id is an Integer, while shopId and memberId are Long, so keep the types in mind when
	 * comparing with other beans.
	 */
	public Integer getEvaluationMerchantId() {
		return evaluationMerchantId;
	}

	public void setEvaluationMerchantId(Integer evaluationMerchantId) {
		this.evaluationMerchantId = evaluationMerchantId;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}
}
