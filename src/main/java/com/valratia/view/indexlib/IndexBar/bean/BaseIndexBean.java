/*
 * Stores the index tag and reports it as the suspension tag, so an entry's section header shows
 * the same string that the index bar groups it by. isShowSuspension answers true here unless a
 * subclass overrides it.
 */
package com.valratia.view.indexlib.IndexBar.bean;

import com.valratia.view.indexlib.suspension.ISuspensionInterface;

/**
 * An entry of an indexed list: it carries the index tag (such as "A" or "#") under which the
 * {@link com.valratia.view.indexlib.IndexBar.widget.IndexBar} finds it, which is also its section
 * title.
 */
public abstract class BaseIndexBean implements ISuspensionInterface {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    /**
     * Returns this so calls can be chained.
     */
    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
