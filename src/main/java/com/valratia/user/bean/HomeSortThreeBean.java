/*
 * Leaf of the category tree, reached through HomeSortTwoBean.getOnThreeLevels(); it holds only an
 * id and a name, and either may be null.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class HomeSortThreeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;

    private String threeName;

    public Integer getId() {
        return id;
    }

    public String getThreeName() {
        return threeName;
    }
}
