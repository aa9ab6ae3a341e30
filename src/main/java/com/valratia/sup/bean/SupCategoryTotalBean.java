/*
 * Pairs one first-level category name and id with the list of SupCategoryBean entries that Gson
 * fills from the threeLevels key of the pre-order list JSON.
 */
package com.valratia.sup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 预购列表分类
 */

public class SupCategoryTotalBean implements Serializable {
	private static final long serialVersionUID = -7709954627024354153L;
	@SerializedName("oneLevelName")
	private String oneLevelName;
	@SerializedName("oneLevelId")
	private Integer oneLevelId;
	/**
	 * Null when the key is absent and an empty list when the JSON array is empty, so code that
	 * iterates it handles both cases.
	 */
	@SerializedName("threeLevels")
	private List<SupCategoryBean> threeLevels;

	/**
	 * 分类名
	 */
	public String getOneLevelName() {
		return oneLevelName;
	}

	public void setOneLevelName(String oneLevelName) {
		this.oneLevelName = oneLevelName;
	}

	/**
	 * 等级id
	 */

	public Integer getOneLevelId() {
		return oneLevelId;
	}

	public void setOneLevelId(Integer oneLevelId) {
		this.oneLevelId = oneLevelId;
	}

	public List<SupCategoryBean> getThreeLevels() {
		return threeLevels;
	}

	public void setThreeLevels(List<SupCategoryBean> threeLevels) {
		this.threeLevels = threeLevels;
	}
}
