/*
 * Gson reads a status code, the currentTime and endTime values and a list of HomeSpikeGoodsBean
 * items from one JSON object into this bean.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * function: 首页抢购
 * </pre>
 */
public class HomeSpikeBean implements Serializable {

    private static final long serialVersionUID = 2790540515866805465L;
    /**
     * Primitive int, so an absent or null checkStatus key leaves 0 rather than null, and that 0
     * cannot be told apart from a sent 0.
     */
    @SerializedName("checkStatus")
    private int checkStatus;
    /**
     * Both times are boxed Long and null when absent; subtracting one from the other unboxes them
     * and throws on null.
     */
    @SerializedName("currentTime")
    private Long currentTime;
    @SerializedName("endTime")
    private Long endTime;
    @SerializedName("items")
    private List<HomeSpikeGoodsBean> items;

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public List<HomeSpikeGoodsBean> getItems() {
        return items;
    }

    public void setItems(List<HomeSpikeGoodsBean> items) {
        this.items = items;
    }

}
