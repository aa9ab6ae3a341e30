package com.valratia.seller.bean;

/**
 * The first three names match the count fields of EvaluateShopInfoBean; keep them in step.
 */
public enum EvaluateContentType {
	//已填写评价内容
	HAVECONTENT,
	//无评价内容
	NOCONTENT,
	//有晒图
	PICURL,
	//全部
	ALL
}
