package com.valratia.seller.bean;

/**
 * The names match the goodsType strings in GoodsDetailTypeBean. valueOf throws
 * IllegalArgumentException on any other string.
 */
public enum GoodsDetailType {
	/**
	 * 普通商品
	 */
	NORMAL,
	/**
	 * 优惠套餐  主商品
	 */
	MASTER,
	/**
	 * 优惠套餐  附属商品
	 */
	SLAVE
}
