/*
 * Holds a two-level tree of named, numbered entries. Each top entry has an id, a name and a list
 * of child entries carrying the same two fields. Both classes expose only getters, so instances
 * are filled by reflection and only read afterwards.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class OneThreeLevelListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null rather than empty when the answer has no such key, so callers iterate it only after a
     * null check.
     */
    private List<ChildLevelListDTO> childLevelList;

    private Integer id;

    private String name;

    public List<ChildLevelListDTO> getChildLevelList() {
        return childLevelList;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static class ChildLevelListDTO implements Serializable {
        private static final long serialVersionUID = 1L;

        private Integer id;

        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
