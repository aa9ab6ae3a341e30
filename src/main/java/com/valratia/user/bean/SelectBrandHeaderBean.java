/*
 * Brand-list entry that stores a hot-brand list and its own suspension tag instead of a single
 * brand. It overrides getTarget to return null and isNeedToPinyin to return false, so it supplies
 * no name text. Its index-bar tag is whatever the constructor passed to the base class.
 */
package com.valratia.user.bean;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.List;

/**
 * The header row of an indexed brand list: the hot brands, shown under their own suspension tag
 * and indexed under a fixed tag instead of a pinyin letter.
 */
public class SelectBrandHeaderBean extends BaseIndexPinyinBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stored without a copy, and setBrandList replaces the whole list reference.
     */
    private List<SelectBrandListBean> brandList;

    private String suspensionTag;

    /**
     * The index-bar tag goes to the base class through setBaseIndexTag, while suspensionTag stays
     * in this class and is returned by getSuspensionTag.
     */
    public SelectBrandHeaderBean(List<SelectBrandListBean> brandList, String suspensionTag, String indexBarTag) {
        this.brandList = brandList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    public List<SelectBrandListBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<SelectBrandListBean> brandList) {
        this.brandList = brandList;
    }

    @Override
    public String getTarget() {
        // Returns null because the entry stands for a group of brands rather than one name.
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
