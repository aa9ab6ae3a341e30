package com.valratia.seller.bean;

/**
 * Constant order sets ordinal(): LIMIT is 0 and UNLIMIT is 1.
 */
public enum LimitType
{
	//限购
	LIMIT,
	//不限购
	UNLIMIT
}
