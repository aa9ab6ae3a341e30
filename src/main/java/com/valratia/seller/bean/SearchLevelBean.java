/*
 * Models a selectable two-level list. Each SearchLevelBean has an id, a oneName and its
 * ThreeLevelBean children. Both levels carry a select flag that, unlike the other fields, can be
 * changed after parsing.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SearchLevelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;

    private List<ThreeLevelBean> onThreeLevels;

    private String oneName;

    /**
     * Primitive boolean, so it reads false when the answer omits it; setSelect lets a screen
     * toggle it in place.
     */
    private boolean select;

    public Long getId() {
        return id;
    }

    public List<ThreeLevelBean> getOnThreeLevels() {
        return onThreeLevels;
    }

    public String getOneName() {
        return oneName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class ThreeLevelBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private Long id;

        /**
         * Each child keeps its own flag. Setting the parent's flag does not touch the children, so
         * any cascading is the caller's job.
         */
        private boolean select;

        private String threeName;

        public Long getId() {
            return id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getThreeName() {
            return threeName;
        }
    }
}
