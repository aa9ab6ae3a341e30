/*
 * Three-level category tree: each top entry has an id, a oneName and a list of twoLevelBean
 * children, and each of those holds its own list of threeLevelBean leaves. Names, ids and lists
 * are read-only, but every level has a settable select flag, so a screen can mark chosen entries
 * at any depth without changing the tree. Child lists are null rather than empty when unset, so
 * walking the tree must check each level.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class ThreeLevelClassifyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;

    private List<ThreeLevelClassifyBean.twoLevelBean> onTwoLevels;

    private String oneName;

    private boolean select;

    public Integer getId() {
        return id;
    }

    public List<ThreeLevelClassifyBean.twoLevelBean> getOnTwoLevels() {
        return onTwoLevels;
    }

    public String getOneName() {
        return oneName;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Sets only this node's flag; the children in onTwoLevels keep their own select values, so
     * clearing a whole branch means walking it.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Leaf level: id and threeName are read-only, and select starts as false.
     */
    public static class threeLevelBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private Integer id;

        private boolean select;

        private String threeName;

        public Integer getId() {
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

    /**
     * Middle level, linking a top entry to its leaf list through onThreeLevels; its select flag is
     * independent of both.
     */
    public static class twoLevelBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private Integer id;

        private List<threeLevelBean> onThreeLevels;

        private boolean select;

        private String twoName;

        public Integer getId() {
            return id;
        }

        public List<threeLevelBean> getOnThreeLevels() {
            return onThreeLevels;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getTwoName() {
            return twoName;
        }
    }
}
