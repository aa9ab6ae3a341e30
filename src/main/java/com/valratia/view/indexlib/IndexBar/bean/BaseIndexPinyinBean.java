/*
 * Adds a pinyin field, which the data helper fills from getTarget and then reads to derive the tag
 * and to order entries within one tag.
 */
package com.valratia.view.indexlib.IndexBar.bean;

/**
 * An indexed entry whose index tag comes from the pinyin of its text ({@link #getTarget()}): the
 * first letter of the pinyin, or "#" when it does not start with a letter.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /**
     * Whether the tag is to be derived from the pinyin of {@link #getTarget()}; entries with a
     * fixed tag answer false.
     */
    public boolean isNeedToPinyin() {
        // The helper's sort puts entries answering false ahead of all others, in their original
        // order, and leaves their tag and pinyin untouched.
        return true;
    }

    /**
     * The text the entry is sorted and indexed by.
     */
    public abstract String getTarget();
}
