package com.valratia.seller.bean;

/**
 * Reordering these constants changes ordinal(), so keep the order wherever ordinals are stored.
 */
public enum CutButtonType {

	// 买家------原价购买
	ORIGINAL_BUY,
	// 买家------开始砍价
	START_CUT,

	// 卖家-------原购买价
	CURRENT_BUY,

	// 卖家-------无砍刀底价
	FIND_CUT,

	//买家-------已砍至底价   卖家------低于您的底线价
	LOW_BUY,

	//即将开始砍价
	WILL_START_CUT
}
