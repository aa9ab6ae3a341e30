/*
 * Holds today's cashier figures as read by Gson from the listed keys. Customer and payment counts
 * are Long, and the paid total and per-customer price are Double. The class only stores and
 * returns these values and can pass through Java serialization.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收银今日统计返回bean
 */
public class CashierTotalTodayBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized copies readable after compatible changes such
	 * as adding a field.
	 */
	private static final long serialVersionUID = 8907148727162404631L;

	/**
	 * 今日付款客数
	 */
	@SerializedName("payCustomerTotalToday")
	private Long payCustomerTotalToday;

	/**
	 * 今日已付款笔数
	 */
	@SerializedName("paySuccessTotalToday")
	private Long paySuccessTotalToday;

	/**
	 * 今日已付款金额
	 */
	@SerializedName("paySuccessTotalPriceToday")
	private Double paySuccessTotalPriceToday;

	/**
	 * 今日客单价
	 */
	@SerializedName("guestUnitPriceToday")
	private Double guestUnitPriceToday;

	public Double getPaySuccessTotalPriceToday() {
		return paySuccessTotalPriceToday;
	}

	public void setPaySuccessTotalPriceToday(Double paySuccessTotalPriceToday) {
		this.paySuccessTotalPriceToday = paySuccessTotalPriceToday;
	}

	public Long getPaySuccessTotalToday() {
		return paySuccessTotalToday;
	}

	public void setPaySuccessTotalToday(Long paySuccessTotalToday) {
		this.paySuccessTotalToday = paySuccessTotalToday;
	}

	public Long getPayCustomerTotalToday() {
		return payCustomerTotalToday;
	}

	public void setPayCustomerTotalToday(Long payCustomerTotalToday) {
		this.payCustomerTotalToday = payCustomerTotalToday;
	}

	/**
	 * The per-customer price is stored as received. Nothing here derives it from the paid total
	 * and the customer count, so the fields can disagree.
	 */
	public Double getGuestUnitPriceToday() {
		return guestUnitPriceToday;
	}

	public void setGuestUnitPriceToday(Double guestUnitPriceToday) {
		this.guestUnitPriceToday = guestUnitPriceToday;
	}
}
