/*
 * Specialises the brand group entity with one fixed index tag for every instance and no pinyin
 * handling.
 */
package com.valratia.seller.bean;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexBean;

import java.io.Serializable;

/**
 * 功能:热门品牌
 */
public class HotBrandGroupEntity extends BrandGroupEntity implements Serializable {
    private static final long serialVersionUID = 9058384056217623168L;

    public HotBrandGroupEntity() {
    }

    @Override
    public BaseIndexBean setBaseIndexTag(String tag) {
        // The tag argument is discarded and replaced by the fixed literal.
        return super.setBaseIndexTag("热");
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }
}
