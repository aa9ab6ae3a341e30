/*
 * Carries one Gson-parsed JSON object made of a numeric suggestId and its list of suggestion
 * strings.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * function: 连想词
 * </pre>
 */
public class GoodsLinkSearchBean implements Serializable {
    private static final long serialVersionUID = 7245708682850484933L;
    @SerializedName("suggestId")
    private Integer suggestId;
    /**
     * Null, not empty, when the JSON has no suggests key, so loops over getSuggests need a null
     * check first.
     */
    @SerializedName("suggests")
    private List<String> suggests;

    public Integer getSuggestId() {
        return suggestId;
    }

    public void setSuggestId(Integer suggestId) {
        this.suggestId = suggestId;
    }

    public List<String> getSuggests() {
        return suggests;
    }

    public void setSuggests(List<String> suggests) {
        this.suggests = suggests;
    }
}
