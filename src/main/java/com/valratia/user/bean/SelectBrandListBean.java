/*
 * One brand in an indexed list, with its id, name and picture. getTarget hands the brand name to
 * the BaseIndexPinyinBean base class as this entry's text.
 */
package com.valratia.user.bean;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SelectBrandListBean extends BaseIndexPinyinBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer brandId;

    private String brandName;

    /**
     * Unlike id and name, picUrl has no setter, so it is filled only by deserialization.
     */
    private String picUrl;

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public String getTarget() {
        // Returns brandName as is, so an unset name gives a null target.
        return brandName;
    }
}
