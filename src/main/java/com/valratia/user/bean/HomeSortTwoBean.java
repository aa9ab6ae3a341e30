/*
 * Middle level of the category tree: a name plus the list of HomeSortThreeBean leaves, found in
 * the list returned by HomeSortOneBean.getOnTwoLevels().
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

public class HomeSortTwoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * May be null, so check it before looping.
     */
    private List<HomeSortThreeBean> onThreeLevels;

    private String twoName;

    public List<HomeSortThreeBean> getOnThreeLevels() {
        return onThreeLevels;
    }

    public String getTwoName() {
        return twoName;
    }
}
