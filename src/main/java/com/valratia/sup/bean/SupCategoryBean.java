/*
 * Holds one category entry, an Integer id and a String name, readable through getters and
 * serializable for passing between screens.
 */
package com.valratia.sup.bean;

import java.io.Serializable;

public class SupCategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer threeLevelId;

    private String threeLevelName;

    public Integer getThreeLevelId() {
        return threeLevelId;
    }

    public String getThreeLevelName() {
        return threeLevelName;
    }
}
