package com.valratia.seller.bean;

/**
 * The trailing comma after the last constant is legal Java. Reordering the constants changes
 * ordinal().
 */
public enum EvaluateTimeType {
	//全部
	ALL,
	//一天内
	ONEDAY,
	//七天内
	SEVENDAYS,
	//三十天内
	THIRTYDAYS,
}
