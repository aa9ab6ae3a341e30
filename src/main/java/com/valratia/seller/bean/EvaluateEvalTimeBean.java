/*
 * Pairs an evaluation time filter type, a plain String such as all or within one, seven or thirty
 * days, with an evaluation time string. Neither value is parsed.
 */
package com.valratia.seller.bean;

public class EvaluateEvalTimeBean {
	//评价时间类型：全部 一天内 七天内  三十天内
	private String evaluateType;
	//评价时间
	private String evaluateTime;

	public String getEvaluateType() {
		return evaluateType;
	}

	public void setEvaluateType(String evaluateType) {
		this.evaluateType = evaluateType;
	}

	public String getEvaluateTime() {
		return evaluateTime;
	}

	public void setEvaluateTime(String evaluateTime) {
		this.evaluateTime = evaluateTime;
	}
}
