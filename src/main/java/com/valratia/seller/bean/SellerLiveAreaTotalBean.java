/*
 * Wraps one list of LiveProvinceBean objects for Gson mapping and Java serialization; the getter
 * and setter pass the same list reference through, and it stays null until set or parsed.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

// 存储产地与直播间对象bean
public class SellerLiveAreaTotalBean implements Serializable{

    private static final long serialVersionUID = -323065078961098745L;

    @SerializedName("listLiveProvinceBean")
    private List<LiveProvinceBean> listLiveProvinceBean;


    public List<LiveProvinceBean> getListLiveProvinceBean() {
        return listLiveProvinceBean;
    }

    public void setListLiveProvinceBean(List<LiveProvinceBean> listLiveProvinceBean) {
        this.listLiveProvinceBean = listLiveProvinceBean;
    }
}
