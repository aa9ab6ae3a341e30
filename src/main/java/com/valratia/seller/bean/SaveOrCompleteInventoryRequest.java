/*
 * Carries the data of a request that saves or completes an inventory count: type, title, time,
 * remark, platform and the list of SKUs counted. Gson writes each field under its @SerializedName
 * key. The class only stores values and checks none of them.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 保存或完成盘点请求实体
 */
public class SaveOrCompleteInventoryRequest implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization stable while the fields stay compatible.
     */
    private static final long serialVersionUID = -6925530221331265162L;

    @SerializedName("type")
    private String type;//类别

    @SerializedName("title")
    private String title;//缺货盘点的标题

    @SerializedName("blitemId")
    private Long blitemId;

    @SerializedName("blitemTime")
    private String blitemTime;//盘点缺货最后时间

    @SerializedName("remark")
    private String remark;//缺货备注

    @SerializedName("Platform")
    private String Platform;//平台

    @SerializedName("shopSkuList")
    private List<SaveOrCompleteInventorySku> shopSkuList;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBlitemTime() {
        return blitemTime;
    }

    public void setBlitemTime(String blitemTime) {
        this.blitemTime = blitemTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getBlitemId() {
        return blitemId;
    }

    public void setBlitemId(Long blitemId) {
        this.blitemId = blitemId;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        // The parameter is lowercase platform and the field is capitalised Platform. The two names
        // differ, so no this. prefix is needed to assign the field.
        Platform = platform;
    }

    public List<SaveOrCompleteInventorySku> getShopSkuList() {
        return shopSkuList;
    }

    public void setShopSkuList(List<SaveOrCompleteInventorySku> shopSkuList) {
        this.shopSkuList = shopSkuList;
    }
}
