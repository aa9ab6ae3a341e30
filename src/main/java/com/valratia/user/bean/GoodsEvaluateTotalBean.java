/*
 * Gson fills this bean from one JSON object of evaluation totals, binding each field to the key in
 * its @SerializedName, and since every field is boxed, any key the JSON omits leaves that field
 * null.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsEvaluateTotalBean implements Serializable {

    /**
     * Pinned so Java serialization does not derive a UID from the class shape; changing it makes
     * instances written with the old value fail to read.
     */
    private static final long serialVersionUID = -5170751472662834848L;

    @SerializedName("totalAll")
    private Integer totalAll;
    @SerializedName("totalPicUrl")
    private Integer totalPicUrl;
    @SerializedName("totalGood")
    private Integer totalGood;
    @SerializedName("totalMiddle")
    private Integer totalMiddle;
    @SerializedName("totalBad")
    private Integer totalBad;
    /**
     * Kept as a Double while the counts are Integer; the bean stores whatever number the JSON
     * sends and derives nothing from the counts.
     */
    @SerializedName("goodRate")
    private Double goodRate;

    public Integer getTotalAll() {
        return totalAll;
    }

    public void setTotalAll(Integer totalAll) {
        this.totalAll = totalAll;
    }

    public Integer getTotalPicUrl() {
        return totalPicUrl;
    }

    public void setTotalPicUrl(Integer totalPicUrl) {
        this.totalPicUrl = totalPicUrl;
    }

    public Integer getTotalGood() {
        return totalGood;
    }

    public void setTotalGood(Integer totalGood) {
        this.totalGood = totalGood;
    }

    public Integer getTotalMiddle() {
        return totalMiddle;
    }

    public void setTotalMiddle(Integer totalMiddle) {
        this.totalMiddle = totalMiddle;
    }

    public Integer getTotalBad() {
        return totalBad;
    }

    public void setTotalBad(Integer totalBad) {
        this.totalBad = totalBad;
    }

    public Double getGoodRate() {
        return goodRate;
    }

    public void setGoodRate(Double goodRate) {
        this.goodRate = goodRate;
    }
}
