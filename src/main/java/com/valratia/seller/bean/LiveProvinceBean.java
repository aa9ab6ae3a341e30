/*
 * Holds one province read from JSON by Gson: a name, an adcode, its nested districts and a locally
 * set selection state.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveProvinceBean implements Serializable {

    private static final long serialVersionUID = 3450631686994729948L;
    /**
     * The JSON fields are public and also have accessors, so code may change them directly,
     * bypassing the setters.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("adcode")
    public String adcode;
    @SerializedName("districts")
    public List<LiveCityBean> districts;
    /**
     * selectState has no annotation, so Gson maps it under its own field name. It stays null until
     * set.
     */
    private Integer selectState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public List<LiveCityBean> getDistricts() {
        return districts;
    }

    public void setDistricts(List<LiveCityBean> districts) {
        this.districts = districts;
    }

    public Integer getSelectState() {
        return selectState;
    }

    public void setSelectState(Integer selectState) {
        this.selectState = selectState;
    }
}
