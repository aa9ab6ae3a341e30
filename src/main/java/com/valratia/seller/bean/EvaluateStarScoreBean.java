/*
 * Pairs a numeric starLevel with a starName label. The two are set separately, so nothing keeps
 * them matched, and starLevel stays null until it is set.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class EvaluateStarScoreBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer starLevel;

    private String starName;

    public Integer getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(Integer starLevel) {
        this.starLevel = starLevel;
    }

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }
}
